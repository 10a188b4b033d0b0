package com.quaralia.app.project.contract;

import android.widget.LinearLayout;

import com.quaralia.ui.baseactivity.control.BasePresenter;

import java.util.List;
import java.util.Map;

/**
 * Items are nested: the outer list holds card groups, each inner list is one card, and each map is
 * one row's fields.
 */
public interface PersonalContract {
    /**
     * 界面层
     */
    interface PersonalView {
        /**
         * 展示用户基本信息
         * @param userName 用户名称
         * @param departName 用户部门名称
         * @param loginName 用户登录名
         */
        void showUserInfo(String userName, String departName, String loginName);

        /**
         * 展示用户列表项
         * @param items 卡片列表项
         */
        void showItems(List<List<Map<String, String>>> items);
    }

    /**
     * 数据层
     */
    interface PersonalModel {
        /**
         * Same nested shape: card groups of row maps.
         */
        List<List<Map<String, String>>> getItems();
    }

    /**
     * 个人中心中间内容区 MVP
     */
    interface PersonalListPresenterContract extends BasePresenter {
        void renderItems(LinearLayout rootView, List<List<Map<String, String>>> items);
    }
}
