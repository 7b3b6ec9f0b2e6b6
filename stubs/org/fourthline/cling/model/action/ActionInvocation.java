// Stand-in for Cling (org.fourthline.cling, UPnP/DLNA library), not served: one call of an action, with its input and output arguments.
package org.fourthline.cling.model.action;

import org.fourthline.cling.model.meta.Action;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActionInvocation {
    private final Action action;
    private final Map<String, String> input = new LinkedHashMap<>();
    private final Map<String, String> output = new LinkedHashMap<>();

    public ActionInvocation(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    public void setInput(String name, String value) {
        input.put(name, value);
    }

    public Map<String, String> getInputMap() {
        return input;
    }

    public void setOutput(String name, String value) {
        output.put(name, value);
    }

    /** The output argument's value, or null. */
    public String getOutput(String name) {
        return output.get(name);
    }
}
