// Stand-in for the IBM Worklight client: which adapter procedure to call, with its parameters.
package com.worklight.wlclient.api;

public class WLProcedureInvocationData {
    private final String adapter;
    private final String procedure;
    private Object[] parameters;

    public WLProcedureInvocationData(String adapter, String procedure) {
        this.adapter = adapter;
        this.procedure = procedure;
    }

    public void setParameters(Object[] parameters) {
        this.parameters = parameters;
    }
}
