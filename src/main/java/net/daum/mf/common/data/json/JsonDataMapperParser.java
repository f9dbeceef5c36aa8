/*
 * Builds model objects from JSON according to a JsonMappingNode tree, read either from a URL
 * fetched by WebClient or from a Reader. parseWithJsonReader walks the tokens and keeps a stack of
 * names to pick the mapping node for each object or array. It instantiates that node's class,
 * attaches the new object to the enclosing object through DataMapperUtils.setProperty, and stores
 * scalar values through populateElementProperty. isLenient sets the reader's leniency and also
 * switches node lookup from the plain field name to a path built by buildStackName. Any caught
 * error makes the result null.
 */
package net.daum.mf.common.data.json;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.AbstractList;
import java.util.Iterator;
import java.util.Stack;

import net.daum.mf.common.data.json.impl.JsonReader;
import com.google.gson.stream.JsonToken;
import net.daum.mf.common.data.xml.DataMapperUtils;
import net.daum.mf.common.io.CloseableUtils;
import net.daum.mf.common.lang.CompactStringUtils;
import net.daum.mf.common.net.WebClient;

public class JsonDataMapperParser {

    private net.daum.mf.common.data.json.JsonMappingNode rootNode;

    public JsonDataMapperParser(JsonMappingNode rootNode) {
        this.rootNode = rootNode;
    }

    /**
     * Uses UTF-8, no user agent and strict name matching.
     */
    public Object parseWithUrl(String url, String encoding) {
        return parseWithUrl(url, encoding, null, false);
    }

    public Object parseWithUrl(String url, String encoding, String userAgent, boolean isLenient) {
        // A null or empty encoding falls back to UTF-8.
        if (TextUtils.isEmpty(encoding)){
            encoding = "UTF-8";
        }

        InputStream is = null;
        Object result = null;

        try {
            WebClient client = new WebClient();
            client.setUserAgent(userAgent);

            // A failed GET leaves the result null. Caught IllegalStateException and IOException
            // also return null, and the stream is closed in every case.
            if (client.requestGet(url)) {
                is = client.openContentStream();
                InputStreamReader isr = new InputStreamReader(is, encoding);
                result = parseWithJsonReader(isr, isLenient);
            }
        } catch (IllegalStateException e) {

        } catch (IOException e) {

        } finally {
            CloseableUtils.closeQuietly(is);
        }
        return result;
    }

    public Object parseWithJsonReader(Reader reader, boolean isLenient) {
        if (reader == null) {
            return null;
        }

        Object result = null;
        JsonReader jsonReader = null;
        try {
            jsonReader = new JsonReader(reader);
            jsonReader.setLenient(isLenient);

            JsonToken token = jsonReader.peek();
            // NAME$ROOT marks the top-level value, which has no field name.
            String dataName = "NAME$ROOT";

            // 현재 원하는 컨텐츠를 찾아가고 있는 node
            JsonMappingNode node = new JsonMappingNode(null, null, null);
            // A holder node whose only sub node is rootNode, so that the top-level value is looked
            // up the same way as nested ones.
            node.addSubNode(rootNode);

            // stack name
            Stack<String> stack = new Stack<String>();
            // This is created together with the root object. It holds the enclosing objects to
            // return to when an object closes.
            Stack<Object> setterStack = null;

            // 현재 처리중인 모델 객체
            Object currentDataObject = null;
            // 루트 모델객체
            Object rootDataObject = null;

            while(token != JsonToken.END_DOCUMENT) {
                if (token.equals(JsonToken.BEGIN_OBJECT) || token.equals(JsonToken.BEGIN_ARRAY)){
                    // name used to look up the mapping node
                    String nodeName = dataName;
                    if (token.equals(JsonToken.BEGIN_OBJECT)) {
                        jsonReader.beginObject();
                        if (isLenient) {
                            stack.push("{");
                            // The lookup name is the whole stack joined from bottom to top. For
                            // example, the stack { data { gives the name "{data{".
                            nodeName = buildStackName(stack);
                        } else {
                            // In strict mode the field name is pushed, and END_OBJECT pops it to
                            // check whether the current node is closing.
                            stack.push(dataName);
                        }
                    } else if (token.equals(JsonToken.BEGIN_ARRAY)) {
                        jsonReader.beginArray();
                        if (isLenient) {
                            stack.push("[");
                            nodeName = buildStackName(stack);
                        } else {
                            // In strict mode only a top-level array is looked up. Nested arrays
                            // are stepped into, and their elements are matched under the array's
                            // field name, which is still in dataName.
                            if ( !dataName.equals("NAME$ROOT") ) {
                                token = jsonReader.peek();
                                continue;
                            }
                        }
                    }

                    JsonMappingNode subNode = node.getSubNodeWithDataName(nodeName);
                    // The value has no mapping, so no object is created and the current node stays
                    // in place.
                    if (subNode == null) {
                        token = jsonReader.peek();
                        continue;
                    }

                    // The mapped class needs an accessible no-argument constructor. If
                    // instantiation fails, the whole parse returns null.
                    Object refObject = subNode.getCls().newInstance();
                    // The first object created becomes the returned result. Every later one is set
                    // on its enclosing object.
                    if (rootDataObject == null) {
                        rootDataObject = refObject;
                        setterStack = new Stack<Object>();
                    } else {
                        DataMapperUtils.setProperty(currentDataObject, subNode.getName(), refObject);
                    }

                    if(refObject instanceof AbstractList<?>) {
                        // The element objects of a list are looked up under NAME$ARRAY. A list
                        // directly inside another list throws UnsupportedEncodingException, which
                        // is caught as an IOException, so the parse returns null.
                        if (dataName.equals("NAME$ARRAY")) {
                            throw new UnsupportedEncodingException("an array cannot contain array.");
                        }

                        stack.push(dataName);
                        dataName = "NAME$ARRAY";
                    }

                    if (currentDataObject != null && !currentDataObject.equals(refObject)) {
                        // The enclosing object is saved so that it can be restored when this
                        // object's END_OBJECT arrives.
                        setterStack.push(currentDataObject);
                    }
                    currentDataObject = refObject;

                    // The parent link lets END_OBJECT climb back to the enclosing node.
                    subNode.setParent(node);
                    node = subNode;
                } else if (token.equals(JsonToken.END_OBJECT) ){
                    jsonReader.endObject();

                    // array안의 object인 경우 현재 obejct에 대한 처리를
                    // array일 때로 넘긴다.
                    if (!stack.isEmpty()) {
                        String checkName = null;
                        if (isLenient) {
                            // In lenient mode the full path, taken before popping, is compared
                            // with the node's data name. In strict mode the popped field name is
                            // compared.
                            checkName = buildStackName(stack);
                            stack.pop();
                        } else {
                            checkName = stack.pop();
                        }

                        if (checkName != null && checkName.length() > 0 && node != null) {
                            String nodeDataName = node.getDataName();
                            // The parser returns to the parent node and the enclosing object only
                            // when the object that closes is the one matched to the current node.
                            // Unmapped objects only restore dataName.
                            if ( nodeDataName != null && nodeDataName.equals(checkName) ) {
                                if (setterStack.isEmpty()) {
                                    currentDataObject = null;
                                } else {
                                    currentDataObject = setterStack.pop();
                                }

                                JsonMappingNode parent = node.getParent();
                                node.setParent((JsonMappingNode)null);
                                node = parent;
                            }
                            dataName = checkName;
                        }
                        if(isLenient) {
                            // Removes the field name left below the closed object's marker, so
                            // that the path matches the enclosing level again.
                            removePreviouseStackNameIfNeeded(stack);
                        }
                    }
                } else if (token.equals(JsonToken.END_ARRAY) ){
                    jsonReader.endArray();
                    // array 스택에서 현재 array 에 대한 정보를 꺼낸다.
                    if (isLenient) {
                        // Pops the [ marker and then the field name that introduced the array.
                        // Strict mode pushed nothing for the array, so it pops nothing here.
                        stack.pop();
                        removePreviouseStackNameIfNeeded(stack);
                    }
                } else if (token.equals(JsonToken.NAME)) {
                    String name = jsonReader.nextName();
                    token = jsonReader.peek();
                    // An object, array or null value follows, so the name is kept for the next
                    // BEGIN token. Null is not pushed, because no END token would pop it.
                    if (!token.equals(JsonToken.BOOLEAN) && !token.equals(JsonToken.NUMBER) && !token.equals(JsonToken.STRING)) {
                        if (isLenient && !token.equals(JsonToken.NULL)) {
                            stack.push(name);
                        }
                        dataName = name;
                    } else {
                        // A scalar is read as text and set on the current object under the
                        // property that the node maps for this name.
                        String value = jsonReader.nextCharacters();
                        if (value != null) {
                            populateElementProperty(currentDataObject, node, name, value);
                        }
                    }
                } else if (token.equals(JsonToken.NULL)) {
                    jsonReader.nextNull();
                } else if (token.equals(JsonToken.BOOLEAN) || token.equals(JsonToken.NUMBER) || token.equals(JsonToken.STRING)) {
                    String value = jsonReader.nextCharacters();
                    if (value != null) {
                        // A bare scalar, such as an array element, is stored under the current
                        // dataName, for example NAME$ARRAY inside a list.
                        populateElementProperty(currentDataObject, node, dataName, value);
                    }
                }
                token = jsonReader.peek();
            }
            result = rootDataObject;
        } catch (IllegalStateException e) {

        } catch (IOException e) {

        } catch (NullPointerException e) {

        } catch (InstantiationException e) {

        } catch (IllegalAccessException e) {

        } finally {
            CloseableUtils.closeQuietly(jsonReader);
        }
        return result;
    }

    /**
     * Concatenates the entries from bottom to top in Stack iteration order. It returns null for an
     * empty stack, so a lookup at that point finds nothing.
     */
    private String buildStackName(Stack<String> stack) {
        if (stack.isEmpty()) {
            return null;
        }

        Iterator<String> iter = stack.iterator();
        StringBuilder sb = new StringBuilder(stack.size() * 16);
        while(iter.hasNext()) {
            sb.append(iter.next());
        }
        return sb.toString();
    }

    /**
     * Pops the top entry only when it is a field name rather than a [ or { marker.
     */
    private void removePreviouseStackNameIfNeeded(Stack<String> stack) {
        if (stack.isEmpty()) {
            return;
        }

        String lastName = stack.lastElement();
        if (!lastName.equals("[") && !lastName.equals("{")) {
            stack.pop();
        }
    }


    /**
     * Returns false, and sets nothing, when the node maps no property for dataName. The value is
     * passed on as a String.
     */
    private boolean populateElementProperty(Object refModelInstance, JsonMappingNode node, String dataName, String value) {
        String propertyName = node.getValuePropertyName(dataName);
        if (CompactStringUtils.isBlank(propertyName)){
            return false;
        }
        DataMapperUtils.setProperty(refModelInstance, propertyName, value);
        return true;
    }
}
