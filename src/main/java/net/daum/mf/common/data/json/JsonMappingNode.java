package net.daum.mf.common.data.json;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of a JSON-to-model mapping: the JSON object or array named dataName becomes a new cls,
 * stored in the parent model's property name. Plain values inside it go to the model properties
 * of the same names. parent is set while the parser is inside this node.
 */
public class JsonMappingNode {
    private final Class<?> cls;
    private final String name;
    private final String dataName;
    private final List<JsonMappingNode> subNodes = new ArrayList<>();
    private JsonMappingNode parent;

    public JsonMappingNode(Class<?> cls, String name, String dataName) {
        this.cls = cls;
        this.name = name;
        this.dataName = dataName;
    }

    public void addSubNode(JsonMappingNode node) {
        subNodes.add(node);
    }

    /** The sub node opened by dataName, or null. */
    public JsonMappingNode getSubNodeWithDataName(String dataName) {
        for (JsonMappingNode node : subNodes) {
            if (node.dataName != null && node.dataName.equals(dataName)) {
                return node;
            }
        }
        return null;
    }

    /** The model property that takes the JSON value dataName. */
    public String getValuePropertyName(String dataName) {
        return dataName;
    }

    public Class<?> getCls() {
        return cls;
    }

    public String getName() {
        return name;
    }

    public String getDataName() {
        return dataName;
    }

    public JsonMappingNode getParent() {
        return parent;
    }

    public void setParent(JsonMappingNode parent) {
        this.parent = parent;
    }
}
