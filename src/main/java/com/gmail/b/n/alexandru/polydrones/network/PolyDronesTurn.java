/*
 * persist encodes an empty string as UTF-8 and unpersist ignores its bytes, so no turn data
 * survives the round trip.
 */
package com.gmail.b.n.alexandru.polydrones.network;

import java.nio.charset.Charset;

public class PolyDronesTurn {

    public byte[] persist() {
        String st = "";
        return st.getBytes(Charset.forName("UTF-8"));
    }

    public static PolyDronesTurn unpersist(byte[] byteArray) {
        return new PolyDronesTurn();
    }
}
