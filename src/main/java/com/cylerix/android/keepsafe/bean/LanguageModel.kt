/*
 * Holds one language entry as mutable string properties plus an integer code. Three constructors
 * set progressively more fields, and any field a constructor does not take keeps its empty-string
 * default.
 */
package com.cylerix.android.keepsafe.bean

class LanguageModel {
    private var settingDisplayName ="";

    var uploadLocal ="";

    private var code = 0;

    var androidLocal ="";

    var gameId ="";

    var country ="";

    /**
     * androidLocal and country keep their empty defaults with this constructor.
     */
    constructor(code: Int, uploadLocal: String, settingDisplayName: String, gameId: String) {
        this.code = code
        this.uploadLocal = uploadLocal
        this.settingDisplayName = settingDisplayName
        this.gameId = gameId
    }

    /**
     * Only country is left at its empty default here.
     */
    constructor(code: Int, uploadLocal: String, settingDisplayName: String, gameId: String, androidLocal: String) {
        this.code = code
        this.uploadLocal = uploadLocal
        this.settingDisplayName = settingDisplayName
        this.gameId = gameId
        this.androidLocal = androidLocal
    }

    constructor(code: Int, uploadLocal: String, settingDisplayName: String, gameId: String, androidLocal: String, country: String) {
        this.code = code
        this.uploadLocal = uploadLocal
        this.settingDisplayName = settingDisplayName
        this.gameId = gameId
        this.androidLocal = androidLocal
        this.country = country
    }

}
