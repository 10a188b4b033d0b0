/*
 * Plain bean for a module's guid and name, with getters and setters. Both fields stay null until
 * set.
 */
package com.quaralia.app.project.bean;

public class LAModuleBean {
    private String moduleguid;
    private String modulename;

    public String getModuleguid() {
        return moduleguid;
    }

    public void setModuleguid(String moduleguid) {
        this.moduleguid = moduleguid;
    }

    public String getModulename() {
        return modulename;
    }

    public void setModulename(String modulename) {
        this.modulename = modulename;
    }
}
