/*
 * Declares the three callbacks the page bridge uses to start a payment or to return a status
 * string to the page.
 */
package com.jaltavan.hwtg.hwtgwdglobal;

interface HGAndroidJSProtocol {
    void HGAndroidJSProtocolGPayAction(final HGPayViralModel payNoteModel);
    void HGAndroidJSProtocolExceAction(final String msg);
    void HGAndroidJSProtocolExceCustomEventErrorResultAction(final String msg);
}
