package com.zalravio.mahitisandeshadmin.model;

/**
 * A micro key offered for an advertisement's title or description, with its checked state.
 */
public class MicroKeyDisplayData {
    private String mkName;
    private boolean check;

    public String getMkName() {
        return mkName;
    }

    public void setMkName(String mkName) {
        this.mkName = mkName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
