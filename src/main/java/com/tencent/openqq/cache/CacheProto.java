/*
 * Defines a tree of data holders nested inside CacheProto, each extending com.tencent.c.a.e
 * parameterized by itself and exposing its content only as public fields, with no methods of its
 * own. PageGroup sits at the top and combines SlotIds, a PageSet, a PageTrailer and a PageRequest.
 * PageSet in turn gathers eight sub-holders, from PageCollection to PageStats. Nested holders are
 * created eagerly in field initializers, so a new object carries a full default subtree rather
 * than null children. The only shared state is the static DESCRIPTOR each class builds when it is
 * initialized. No call order is imposed, and any rule linking one field to another is left to
 * callers.
 */
package com.tencent.openqq.cache;

import com.tencent.c.a.j;

/**
 * Serves only as a final namespace with no fields or methods of its own. Every holder is a static
 * nested class, so each can be created without an outer instance.
 */
public final class CacheProto {

    /**
     * Pairs one PageItem for the page itself with a collection of further PageItem objects of the
     * same type. page can be reassigned and starts as an empty PageItem. items is final, so the
     * collection object cannot be swapped.
     */
    public static final class PageBundle extends com.tencent.c.a.e<PageBundle> {
        /**
         * Built once per class during class initialization from the class's own Class object. It
         * is package-private and shared by every instance, so it never varies per object.
         */
        static final a DESCRIPTOR =
                com.tencent.c.a.e.a(new int[0], new String[0], new Object[0], PageBundle.class);


        /** 所属页信息 */
        public PageItem page = new PageItem();

        /** 条目列表 */
        public final com.tencent.c.a.o<PageItem> items = com.tencent.c.a.j.a(PageItem.class);

    }

    /**
     * Used both for PageBundle.page and for each element of PageBundle.items. detail is an eagerly
     * built PageDetail that can be replaced, while offset and type are final field objects.
     */
    public static final class PageItem extends com.tencent.c.a.e<PageItem> {
        /**
         * Every DESCRIPTOR in the file passes its own enclosing class. When a holder is copied to
         * make a new one, the class literal here must be changed to the new class.
         */
        static final a DESCRIPTOR =
            com.tencent.c.a.e.a(new int[0], new String[0], new Object[0], PageItem.class);


        /** 偏移 */
        public final com.tencent.c.a.s offset = j.a(0L);

        /** 条目类型 */
        public final com.tencent.c.a.i type = j.c(1);

        /** 条目详情 */
        public PageDetail detail = new PageDetail();

    }

    /**
     * Shared by three holders: PageItem, PageRecord and PageRequest each keep one in a field named
     * detail, so a change here alters all three. entries and extras hold the same element type,
     * PageEntry, and are kept apart only by field.
     */
    public static final class PageDetail extends com.tencent.c.a.e<PageDetail> {
        static final a DESCRIPTOR =
            com.tencent.c.a.e.a(new int[0], new String[0], new Object[0], PageDetail.class);


        /** 宽度 */
        public final com.tencent.c.a.r width = j.g(0);

        /** 高度 */
        public final com.tencent.c.a.r height = j.g(0);

        /** 缩略图数据 */
        public final com.tencent.c.a.g thumbnail = j.b(com.tencent.c.a.a.a);

        /** 键值对列表 */
        public final com.tencent.c.a.o<PageEntry> entries = j.a(PageEntry.class);

        /** 额外数据列表 */
        public final com.tencent.c.a.o<PageEntry> extras = j.a(PageEntry.class);

        /** 校验和 */
        public final com.tencent.c.a.g checksum = j.b(com.tencent.c.a.a.a);

    }

    /**
     * A key and value pair used by PageDetail. PageKeyValue has the same two fields plus extra,
     * but it is a separate class and the two are not interchangeable.
     */
    public static final class PageEntry extends com.tencent.c.a.e<PageEntry> {
        static final a DESCRIPTOR =
            com.tencent.c.a.e.a(new int[0], new String[0], new Object[0], PageEntry.class);


        /** 键 */
        public final com.tencent.c.a.g key = j.b(com.tencent.c.a.a.a);

        /** 值 */
        public final com.tencent.c.a.g value = j.b(com.tencent.c.a.a.a);

    }

    /**
     * Ten flat fields with no nested holder, reached through PageSet.stats. rank and score are the
     * i-typed fields and, like every i-typed field in the file, get the argument 1. The r- and
     * s-typed fields here get 0 and 0L.
     */
    public static final class PageStats extends com.tencent.c.a.e<PageStats> {
        static final a DESCRIPTOR =
            com.tencent.c.a.e.a(new int[0], new String[0], new Object[0], PageStats.class);


        /** 浏览次数 */
        public final com.tencent.c.a.s viewCount = j.a(0L);

        /** 最后访问时间 */
        public final com.tencent.c.a.s lastViewed = j.a(0L);

        /** 排名 */
        public final com.tencent.c.a.i rank = j.c(1);

        /** 评分 */
        public final com.tencent.c.a.i score = j.c(1);

        /** 标题 */
        public final com.tencent.c.a.g title = j.b(com.tencent.c.a.a.a);

        /** 大小 */
        public final com.tencent.c.a.s size = j.a(0L);

        /** 级别 */
        public final com.tencent.c.a.r level = j.g(0);

        /** 链接 */
        public final com.tencent.c.a.g url = j.b(com.tencent.c.a.a.a);

        /** 摘要 */
        public final com.tencent.c.a.g summary = j.b(com.tencent.c.a.a.a);

        /** 作者 */
        public final com.tencent.c.a.g author = j.b(com.tencent.c.a.a.a);

    }

    /**
     * Held by PageSet.meta. updateTime, createTime and expireTime are independent fields, and
     * nothing here checks how they relate to one another.
     */
    public static final class PageMeta extends com.tencent.c.a.e<PageMeta> {
        static final a DESCRIPTOR =
            com.tencent.c.a.e.a(new int[0], new String[0], new Object[0], PageMeta.class);


        /** 更新时间 */
        public final com.tencent.c.a.s updateTime = j.a(0L);

        /** 创建时间 */
        public final com.tencent.c.a.s createTime = j.a(0L);

        /** 标志 */
        public final com.tencent.c.a.i flags = j.c(1);

        /** 版本 */
        public final com.tencent.c.a.i version = j.c(1);

        /** 名称 */
        public final com.tencent.c.a.g name = j.b(com.tencent.c.a.a.a);

        /** 过期时间 */
        public final com.tencent.c.a.s expireTime = j.a(0L);

        /** 优先级 */
        public final com.tencent.c.a.r priority = j.g(0);

        /** 路径 */
        public final com.tencent.c.a.g path = j.b(com.tencent.c.a.a.a);

        /** 标签 */
        public final com.tencent.c.a.g tag = j.b(com.tencent.c.a.a.a);

        /** 备注 */
        public final com.tencent.c.a.g note = j.b(com.tencent.c.a.a.a);

    }

    /**
     * Reached through PageSet.range. Its first seven fields follow PageHeader and PageCursor in
     * type and order, with the times named begin and end instead of startAt and endAt. After
     * seqEnd it has its own fields, ending with a PageDetail.
     */
    public static final class PageRecord extends com.tencent.c.a.e<PageRecord> {
        static final a DESCRIPTOR =
            com.tencent.c.a.e.a(new int[0], new String[0], new Object[0], PageRecord.class);


        /** 开始时间 */
        public final com.tencent.c.a.s begin = j.a(0L);

        /** 结束时间 */
        public final com.tencent.c.a.s end = j.a(0L);

        /** 类别 */
        public final com.tencent.c.a.i kind = j.c(1);

        /** 索引 */
        public final com.tencent.c.a.i index = j.c(1);

        /** 标签 */
        public final com.tencent.c.a.g label = j.b(com.tencent.c.a.a.a);

        /** 序号 */
        public final com.tencent.c.a.s seq = j.a(0L);

        /** 结束序号 */
        public final com.tencent.c.a.s seqEnd = j.a(0L);

        /** 数据 */
        public final com.tencent.c.a.g data = j.b(com.tencent.c.a.a.a);

        /** 时间戳 */
        public final com.tencent.c.a.s stamp = j.a(0L);

        /** 结束时间戳 */
        public final com.tencent.c.a.s stampEnd = j.a(0L);

        /** 提示 */
        public final com.tencent.c.a.g hint = j.b(com.tencent.c.a.a.a);

        /** 提示信息 */
        public final com.tencent.c.a.g tip = j.b(com.tencent.c.a.a.a);

        /** 模式 */
        public final com.tencent.c.a.r mode = j.g(0);

        /** 详情 */
        public PageDetail detail = new PageDetail();

    }

    /**
     * Reached through PageSet.history. Its first eight fields match PageCursor in name, type and
     * order. After that, this class holds header, first and second, while PageCursor holds head
     * and tail, and only PageCursor adds tinyId.
     */
    public static final class PageHeader extends com.tencent.c.a.e<PageHeader> {
        static final a DESCRIPTOR =
            com.tencent.c.a.e.a(new int[0], new String[0], new Object[0], PageHeader.class);


        /** 开始时间 */
        public final com.tencent.c.a.s startAt = j.a(0L);

        /** 结束时间 */
        public final com.tencent.c.a.s endAt = j.a(0L);

        /** 类别 */
        public final com.tencent.c.a.i kind = j.c(1);

        /** 索引 */
        public final com.tencent.c.a.i index = j.c(1);

        /** 标签 */
        public final com.tencent.c.a.g label = j.b(com.tencent.c.a.a.a);

        /** 序号 */
        public final com.tencent.c.a.s seq = j.a(0L);

        /** 结束序号 */
        public final com.tencent.c.a.s seqEnd = j.a(0L);

        /** 数量 */
        public final com.tencent.c.a.r count = j.g(0);

        /** 头部 */
        public PageName header = new PageName();

        /** 键值对A */
        public PageKeyValue first = new PageKeyValue();

        /** 键值对B */
        public PageKeyValue second = new PageKeyValue();

        /** 标志A */
        public final com.tencent.c.a.i flagA = j.c(1);

        /** 标志B */
        public final com.tencent.c.a.i flagB = j.c(1);

    }

    /**
     * Name, width and height, held only by PageHeader.header. PageDetail also has width and
     * height, but as its own fields rather than through this class.
     */
    public static final class PageName extends com.tencent.c.a.e<PageName> {
        static final a DESCRIPTOR =
            com.tencent.c.a.e.a(new int[0], new String[0], new Object[0], PageName.class);


        /** 名称 */
        public final com.tencent.c.a.g name = j.b(com.tencent.c.a.a.a);

        /** 宽度 */
        public final com.tencent.c.a.r width = j.g(0);

        /** 高度 */
        public final com.tencent.c.a.r height = j.g(0);

    }

    /**
     * Held by PageSet.cursor. PageRequest also has a field named cursor, but of type PageTag, so
     * code that reads a cursor must check which holder it came from.
     */
    public static final class PageCursor extends com.tencent.c.a.e<PageCursor> {
        static final a DESCRIPTOR =
            com.tencent.c.a.e.a(new int[0], new String[0], new Object[0], PageCursor.class);


        /** 开始时间 */
        public final com.tencent.c.a.s startAt = j.a(0L);

        /** 结束时间 */
        public final com.tencent.c.a.s endAt = j.a(0L);

        /** 类别 */
        public final com.tencent.c.a.i kind = j.c(1);

        /** 索引 */
        public final com.tencent.c.a.i index = j.c(1);

        /** 标签 */
        public final com.tencent.c.a.g label = j.b(com.tencent.c.a.a.a);

        /** 序号 */
        public final com.tencent.c.a.s seq = j.a(0L);

        /** 结束序号 */
        public final com.tencent.c.a.s seqEnd = j.a(0L);

        /** 数量 */
        public final com.tencent.c.a.r count = j.g(0);

        /** 头部 */
        public PageKeyValue head = new PageKeyValue();

        /** 尾部 */
        public PageKeyValue tail = new PageKeyValue();

        /** 标志A */
        public final com.tencent.c.a.i flagA = j.c(1);

        /** 标志B */
        public final com.tencent.c.a.i flagB = j.c(1);

        /** 用户 */
        public final com.tencent.c.a.s tinyId = j.a(0L);

    }

    /**
     * Three g-typed fields, used in four places: PageHeader.first and second, and PageCursor.head
     * and tail.
     */
    public static final class PageKeyValue extends com.tencent.c.a.e<PageKeyValue> {
        static final a DESCRIPTOR =
            com.tencent.c.a.e.a(new int[0], new String[0], new Object[0], PageKeyValue.class);


        /** 键 */
        public final com.tencent.c.a.g key = j.b(com.tencent.c.a.a.a);

        /** 值 */
        public final com.tencent.c.a.g value = j.b(com.tencent.c.a.a.a);

        /** 额外信息 */
        public final com.tencent.c.a.g extra = j.b(com.tencent.c.a.a.a);

    }

    /**
     * Groups eight nested holders, each non-final and created eagerly. Callers may fill the
     * default child or assign another instance. Field names do not always match types: keys holds
     * a PageCollection, history a PageHeader and range a PageRecord.
     */
    public static final class PageSet extends com.tencent.c.a.e<PageSet> {
        static final a DESCRIPTOR =
            com.tencent.c.a.e.a(new int[0], new String[0], new Object[0], PageSet.class);


        /** 键集合 */
        public PageCollection keys = new PageCollection();

        /** 游标 */
        public PageCursor cursor = new PageCursor();

        /** 历史 */
        public PageHeader history = new PageHeader();

        /** 范围 */
        public PageRecord range = new PageRecord();

        /** 元信息 */
        public PageMeta meta = new PageMeta();

        /** 时间范围 */
        public TimeRange timeRange = new TimeRange();

        /** 包裹 */
        public PageBundle bundle = new PageBundle();

        /** 统计 */
        public PageStats stats = new PageStats();

    }

    /**
     * Eight r-typed fields, firstId through eighthId, each given 0 and held by PageGroup.head.
     * Nothing here gives a slot any meaning beyond its position.
     */
    public static final class SlotIds extends com.tencent.c.a.e<SlotIds> {
        static final a DESCRIPTOR =
            com.tencent.c.a.e.a(new int[0], new String[0], new Object[0], SlotIds.class);


        public final com.tencent.c.a.r firstId = j.g(0);

        public final com.tencent.c.a.r secondId = j.g(0);

        public final com.tencent.c.a.r thirdId = j.g(0);

        public final com.tencent.c.a.r fourthId = j.g(0);

        public final com.tencent.c.a.r fifthId = j.g(0);

        public final com.tencent.c.a.r sixthId = j.g(0);

        public final com.tencent.c.a.r seventhId = j.g(0);

        public final com.tencent.c.a.r eighthId = j.g(0);

    }

    /**
     * Held by PageGroup.footer. The PageGroup field named trailer holds a PageRequest, not this
     * class.
     */
    public static final class PageTrailer extends com.tencent.c.a.e<PageTrailer> {
        static final a DESCRIPTOR =
            com.tencent.c.a.e.a(new int[0], new String[0], new Object[0], PageTrailer.class);


        /** 时间戳 */
        public final com.tencent.c.a.s timestamp = j.a(0L);

        /** 代码 */
        public final com.tencent.c.a.r code = j.g(0);

        /** 载荷 */
        public final com.tencent.c.a.g payload = j.b(com.tencent.c.a.a.a);

        /** 标记 */
        public final com.tencent.c.a.r flags = j.g(0);

    }

    /**
     * The largest holder, kept in PageGroup.trailer, with four nested holders. bundleRef is a
     * PageLink rather than a PageBundle, detail is the shared PageDetail, cursor is a PageTag and
     * result is a PageIndex. Its offset is r-typed with argument 0, whereas PageItem.offset is
     * s-typed with 0L.
     */
    public static final class PageRequest extends com.tencent.c.a.e<PageRequest> {
        static final a DESCRIPTOR =
            com.tencent.c.a.e.a(new int[0], new String[0], new Object[0], PageRequest.class);


        /** 起始编号 */
        public final com.tencent.c.a.r fromCode = j.g(0);

        /** 结束编号 */
        public final com.tencent.c.a.r toCode = j.g(0);

        /** 包裹引用 */
        public PageLink bundleRef = new PageLink();

        /** 详情 */
        public PageDetail detail = new PageDetail();

        /** 重试次数 */
        public final com.tencent.c.a.r retryCount = j.g(0);

        /** 限制 */
        public final com.tencent.c.a.r limit = j.g(0);

        /** 偏移 */
        public final com.tencent.c.a.r offset = j.g(0);

        /** 游标 */
        public PageTag cursor = new PageTag();

        /** 页码 */
        public final com.tencent.c.a.r pageNo = j.g(0);

        /** 总数 */
        public final com.tencent.c.a.r total = j.g(0);

        /** 令牌A */
        public final com.tencent.c.a.g tokenA = j.b(com.tencent.c.a.a.a);

        /** 令牌B */
        public final com.tencent.c.a.g tokenB = j.b(com.tencent.c.a.a.a);

        /** 时间戳 */
        public final com.tencent.c.a.s timestamp = j.a(0L);

        /** 结果 */
        public PageIndex result = new PageIndex();

        /** 签名 */
        public final com.tencent.c.a.g signature = j.b(com.tencent.c.a.a.a);

        /** 随机数 */
        public final com.tencent.c.a.s nonce = j.a(0L);

    }

    /**
     * A single-field wrapper reached only through PageIndex.nested.
     */
    public static final class PagePayload extends com.tencent.c.a.e<PagePayload> {
        static final a DESCRIPTOR =
            com.tencent.c.a.e.a(new int[0], new String[0], new Object[0], PagePayload.class);


        /** 载荷 */
        public final com.tencent.c.a.g payload = j.b(com.tencent.c.a.a.a);

    }

    /**
     * A name and code pair reached only through PageIndex.inner. PageTag also has a code field,
     * but the two classes are unrelated.
     */
    public static final class PageLabel extends com.tencent.c.a.e<PageLabel> {
        static final a DESCRIPTOR =
            com.tencent.c.a.e.a(new int[0], new String[0], new Object[0], PageLabel.class);


        /** 标签名称 */
        public final com.tencent.c.a.g name = j.b(com.tencent.c.a.a.a);

        /** 标签编号 */
        public final com.tencent.c.a.r code = j.g(0);

    }

    /**
     * Held by PageRequest.result. idsA and idsB are final collections declared with Integer
     * elements and built from r.a, while keyA to keyC and blob are g-typed. The nested holders are
     * named inner and nested rather than after their types.
     */
    public static final class PageIndex extends com.tencent.c.a.e<PageIndex> {
        static final a DESCRIPTOR =
            com.tencent.c.a.e.a(new int[0], new String[0], new Object[0], PageIndex.class);


        /** 键A */
        public final com.tencent.c.a.g keyA = j.b(com.tencent.c.a.a.a);

        /** 键B */
        public final com.tencent.c.a.g keyB = j.b(com.tencent.c.a.a.a);

        /** 键C */
        public final com.tencent.c.a.g keyC = j.b(com.tencent.c.a.a.a);

        /** 数量 */
        public final com.tencent.c.a.r count = j.g(0);

        /** ID列表A */
        public final com.tencent.c.a.n<Integer> idsA = j.a(com.tencent.c.a.r.a);

        /** ID列表B */
        public final com.tencent.c.a.n<Integer> idsB = j.a(com.tencent.c.a.r.a);

        /** 版本号 */
        public final com.tencent.c.a.r revision = j.g(0);

        /** 数据 */
        public final com.tencent.c.a.g blob = j.b(com.tencent.c.a.a.a);

        /** 标签 */
        public PageLabel inner = new PageLabel();

        /** 载荷 */
        public PagePayload nested = new PagePayload();

    }

    public static final class PageTag extends com.tencent.c.a.e<PageTag> {
        static final a DESCRIPTOR =
            com.tencent.c.a.e.a(new int[0], new String[0], new Object[0], PageTag.class);


        /** 标签编号 */
        public final com.tencent.c.a.r code = j.g(0);

        /** 标签名 */
        public final com.tencent.c.a.g tag = j.b(com.tencent.c.a.a.a);

        /** 时间 */
        public final com.tencent.c.a.s time = j.a(0L);

        /** 扩展信息 */
        public final com.tencent.c.a.g ext = j.b(com.tencent.c.a.a.a);

    }

    /**
     * Two eagerly created and replaceable PageRange holders. The class imposes no order between
     * first and second.
     */
    public static final class PageLink extends com.tencent.c.a.e<PageLink> {
        static final a DESCRIPTOR =
            com.tencent.c.a.e.a(new int[0], new String[0], new Object[0], PageLink.class);


        /** 首段范围 */
        public PageRange first = new PageRange();

        /** 末段范围 */
        public PageRange second = new PageRange();

    }

    /**
     * low and high are independent r-typed fields, and no code here compares them. A range set
     * with low 10 and high 5 is stored exactly as given.
     */
    public static final class PageRange extends com.tencent.c.a.e<PageRange> {
        static final a DESCRIPTOR =
            com.tencent.c.a.e.a(new int[0], new String[0], new Object[0], PageRange.class);


        /** 起始 */
        public final com.tencent.c.a.r low = j.g(0);

        /** 结束 */
        public final com.tencent.c.a.r high = j.g(0);

        /** 时间戳 */
        public final com.tencent.c.a.s stamp = j.a(0L);

        /** 排名 */
        public final com.tencent.c.a.r rank = j.g(0);

    }

    /**
     * Top of the tree. Constructing one also builds SlotIds, a whole PageSet with its eight
     * children and their own children, a PageTrailer and a PageRequest, so even an empty PageGroup
     * allocates the full default subtree.
     */
    public static final class PageGroup extends com.tencent.c.a.e<PageGroup> {
        static final a DESCRIPTOR =
            com.tencent.c.a.e.a(new int[0], new String[0], new Object[0], PageGroup.class);


        /** 头部分 */
        public SlotIds head = new SlotIds();

        /** 主体分 */
        public PageSet body = new PageSet();

        /** 尾部分 */
        public PageTrailer footer = new PageTrailer();

        /** 附加尾分 */
        public PageRequest trailer = new PageRequest();

    }

    /**
     * Two PageRow collections plus a single defaultItem of the same type. Nothing here places
     * defaultItem into itemsA or itemsB.
     */
    public static final class PageCollection extends com.tencent.c.a.e<PageCollection> {
        static final a DESCRIPTOR =
            com.tencent.c.a.e.a(new int[0], new String[0], new Object[0], PageCollection.class);


        /** 条目列表A */
        public final com.tencent.c.a.o<PageRow> itemsA = j.a(PageRow.class);

        /** 条目列表B */
        public final com.tencent.c.a.o<PageRow> itemsB = j.a(PageRow.class);

        /** 默认条目 */
        public PageRow defaultItem = new PageRow();

    }

    /**
     * Eleven flat fields: eight r-typed, label and tag g-typed, and flagBits as the only i-typed
     * one.
     */
    public static final class PageRow extends com.tencent.c.a.e<PageRow> {
        static final a DESCRIPTOR =
            com.tencent.c.a.e.a(new int[0], new String[0], new Object[0], PageRow.class);


        /** 行ID */
        public final com.tencent.c.a.r rowId = j.g(0);

        /** 列ID */
        public final com.tencent.c.a.r colId = j.g(0);

        /** 深度 */
        public final com.tencent.c.a.r depth = j.g(0);

        /** 级别 */
        public final com.tencent.c.a.r level = j.g(0);

        /** 权重 */
        public final com.tencent.c.a.r weight = j.g(0);

        /** 偏差 */
        public final com.tencent.c.a.r bias = j.g(0);

        /** 标签 */
        public final com.tencent.c.a.g label = j.b(com.tencent.c.a.a.a);

        /** 顺序号 */
        public final com.tencent.c.a.r ordinal = j.g(0);

        /** 容量 */
        public final com.tencent.c.a.r cap = j.g(0);

        /** 标志位 */
        public final com.tencent.c.a.i flagBits = j.c(1);

        /** 标记 */
        public final com.tencent.c.a.g tag = j.b(com.tencent.c.a.a.a);

    }

    /**
     * Held by PageSet.timeRange. startTime is its only s-typed field, and count and pageSize are
     * both i-typed with argument 1.
     */
    public static final class TimeRange extends com.tencent.c.a.e<TimeRange> {
        static final a DESCRIPTOR =
            com.tencent.c.a.e.a(new int[0], new String[0], new Object[0], TimeRange.class);


        /** 时间戳 */
        public final com.tencent.c.a.s startTime = j.a(0L);

        /** 数量 */
        public final com.tencent.c.a.i count = j.c(1);

        /** 页大小 */
        public final com.tencent.c.a.i pageSize = j.c(1);

    }

}
