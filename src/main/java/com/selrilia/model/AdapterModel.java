package com.selrilia.model;

/**
 * Worklight 适配器调用：适配器名、过程名和参数
 */
public class AdapterModel {
    private String adapterName;
    private String procedure;
    private Object[] proprety;

    public String getAdapterName() {
        return adapterName;
    }

    public void setAdapterName(String adapterName) {
        this.adapterName = adapterName;
    }

    public String getProcedure() {
        return procedure;
    }

    public void setProcedure(String procedure) {
        this.procedure = procedure;
    }

    public Object[] getProprety() {
        return proprety;
    }

    public void setProprety(Object[] proprety) {
        this.proprety = proprety;
    }
}
