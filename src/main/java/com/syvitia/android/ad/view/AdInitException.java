/*
 * A checked exception that carries only a message string.
 */
package com.syvitia.android.ad.view;

public class AdInitException extends Exception{

    public AdInitException(String message){
        super(message);
    }
}
