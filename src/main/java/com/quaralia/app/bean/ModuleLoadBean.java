package com.quaralia.app.bean;

import java.util.List;

/**
 * How a module opens: its menu key, its web entry or its native screen, and its parameters.
 */
public class ModuleLoadBean {
    public String menukey;
    public String h5Enter;
    public String androidEnter;
    public List<ParamBean> params;
}
