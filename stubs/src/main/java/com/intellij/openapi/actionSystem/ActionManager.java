// Stand-in for the host: the actions and groups that plugin.xml registers, by id.
package com.intellij.openapi.actionSystem;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActionManager {
  private static final ActionManager INSTANCE = new ActionManager();
  private final Map<String, AnAction> actions = new LinkedHashMap<>();

  public static ActionManager getInstance() { return INSTANCE; }

  /** Null when no action has that id. */
  public AnAction getAction(String id) { return actions.get(id); }

  /**
   * A repeated id silently replaces the old action here; the IDE reports it and keeps the first.
   */
  public void registerAction(String id, AnAction action) { actions.put(id, action); }
}
