package com.cylerix.android.keepsafe.data.model;

/**
 * An app whose notifications are kept from view.
 */
public class InformationProtectionApp {
    /**
     * Long rather than long, so that an app that is not stored yet can hold a null key.
     */
    private Long id;
    private String packageName;

    public InformationProtectionApp() {
    }

    /**
     * Both fields are set as given, and either may be null.
     */
    public InformationProtectionApp(Long id, String packageName) {
        this.id = id;
        this.packageName = packageName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
