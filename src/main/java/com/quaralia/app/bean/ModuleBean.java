package com.quaralia.app.bean;

/**
 * A module of the module card: its name, whether it is a favourite, its place (higher first),
 * its unread tips and how it opens.
 */
public class ModuleBean implements Comparable<ModuleBean> {
    public String moduleguid;
    public String modulename;
    public int isFav;
    public int orderNum;
    public int tips;
    public ModuleLoadBean loadBean;

    @Override
    public int compareTo(ModuleBean other) {
        return other.orderNum - orderNum;
    }
}
