/*
 * Carries one version string with no setter; only the getter reads it.
 */
package com.dalsaza.taskkaro.model;

public class Version {
    String versionNum;

    public String getVersionNum() {
        return versionNum;
    }
}
