/*
 * Has no fields; an instance carries nothing beyond its type.
 */
package com.cylerix.android.keepsafe.command;

public class BackgroundCommand {
}
