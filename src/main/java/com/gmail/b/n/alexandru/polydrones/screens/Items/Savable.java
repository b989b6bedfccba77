/*
 * Single-method contract: implementers supply save(), which takes and returns nothing.
 */
package com.gmail.b.n.alexandru.polydrones.screens.Items;

public interface Savable {

    void save();
}
