/*
 * Has no fields, so an instance conveys only its own type.
 */
package com.cylerix.android.keepsafe.command;

public class SecurityAdCloseCommand {
}
