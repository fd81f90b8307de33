package com.jaltavan.hwtg.hwtgwdglobal;

interface HGAndJogJSProtocol {
    void HGAdoreJSProtocolGPayAction(final HGPayViralModel payNoteModel);
    void HGAdoreJSProtocolExceAction(final String msg);
    void HGAndroidJSProtocolExceCustomEventErrorResultAction(final String msg);
}
