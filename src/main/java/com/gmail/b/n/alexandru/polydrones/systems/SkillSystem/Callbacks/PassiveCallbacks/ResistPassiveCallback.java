/*
 * Only displays a rising RESIST glyph over the given entity; no stats, flags or damage are
 * changed.
 */
package com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Callbacks.PassiveCallbacks;

import com.badlogic.ashley.core.Entity;
import com.gmail.b.n.alexandru.polydrones.systems.SkillSystem.Utils.Callback;
import com.gmail.b.n.alexandru.polydrones.systems.TextSystem.Glyph;
import com.gmail.b.n.alexandru.polydrones.systems.TextSystem.TextSystem;

public class ResistPassiveCallback implements Callback {
  @Override
  public void call(Entity entity) {
    TextSystem.addRisingGlyph("RESIST", entity, Glyph.RESIST);
  }
}
