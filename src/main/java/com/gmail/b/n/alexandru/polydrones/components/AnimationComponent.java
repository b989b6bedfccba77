/*
 * Gives an entity the libGDX AnimationController that plays animations on its 3D model.
 */
package com.gmail.b.n.alexandru.polydrones.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;

public class AnimationComponent implements Component {
	public AnimationController animationController;
}
