package com.sybevik.smartcard;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

import java.io.IOException;

/**
 * Robolectric's IsoDep answers from a canned queue; this one sends each APDU to the tag's service,
 * as the framework does, so the stand-in card answers it.
 */
@Implements(IsoDep.class)
public class TagServiceIsoDep extends ShadowIsoDep {
    private Tag tag;

    @Implementation
    protected void __constructor__(Tag tag) {
        this.tag = tag;
    }

    @Implementation
    protected Tag getTag() {
        return tag;
    }

    @Implementation
    @Override
    protected byte[] transceive(byte[] data) throws IOException {
        try {
            return tag.getTagService().transceive(tag.getServiceHandle(), data, true).getResponseOrThrow();
        } catch (android.os.RemoteException e) {
            throw new IOException(e);
        }
    }
}
