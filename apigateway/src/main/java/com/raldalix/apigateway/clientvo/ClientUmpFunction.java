/*
 * Plain holder that pairs a module name with a list of UmpFunctionVO entries; setFuns stores the
 * given list reference as is, and getFuns returns that same reference.
 */
package com.raldalix.apigateway.clientvo;

import java.util.List;

public class ClientUmpFunction {
    private String moduleName;

    private List<UmpFunctionVO> funs;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public List<UmpFunctionVO> getFuns() {
        return funs;
    }

    public void setFuns(List<UmpFunctionVO> funs) {
        this.funs = funs;
    }
}
