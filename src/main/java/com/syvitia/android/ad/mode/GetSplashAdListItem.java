package com.syvitia.android.ad.mode;

import java.io.Serializable;
import java.util.List;

/**
 * The splash list's data: the domain its media paths are under, and its ad items.
 */
public class GetSplashAdListItem implements Serializable {

    private String domain;

    private List<GetAdListItem> adList;


    public List<GetAdListItem> getAdList() {
        return adList;
    }

    public String getDomain() {
        return domain;
    }

    public void setAdList(List<GetAdListItem> adList) {
        this.adList = adList;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
