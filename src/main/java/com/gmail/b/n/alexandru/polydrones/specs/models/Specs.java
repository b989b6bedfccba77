/*
 * Base for spec models: a string id and a child list.
 */
package com.gmail.b.n.alexandru.polydrones.specs.models;

import java.util.ArrayList;

public abstract class Specs {
    public String id = "";

    public abstract ArrayList<Specs> collection();
}
