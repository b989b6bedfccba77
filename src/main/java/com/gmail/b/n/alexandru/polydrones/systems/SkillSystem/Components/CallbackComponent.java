/*
 * Ashley component mapping integer keys, such as SkillSystem.PASSIVE_CALLBACK, to callbacks; the
 * map starts null, so its owner must set it.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Components;

import com.badlogic.ashley.core.Component;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils.Callback;

import java.util.HashMap;

public class CallbackComponent implements Component {
    public HashMap<Integer, Callback> callbacks;
}
