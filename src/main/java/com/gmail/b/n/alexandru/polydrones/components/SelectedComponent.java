/*
 * Marks an entity's selection state with active and locked flags.
 */
package com.gmail.b.n.alexandru.polydrones.components;

import com.badlogic.ashley.core.Component;

public class SelectedComponent implements Component
{
	public boolean active;
	public boolean locked;
}
