/*
 * Converts between JSON text and Java beans by reflection, and hand-parses exercise, wrong-answer
 * record and exam payloads into nested bean trees. The reflective methods turn a getter or setter
 * name into a JSON key by dropping the "get" or "set" prefix and lowercasing the first letter,
 * then read or write that key. Values under the key "data" are decrypted with AESUtil before use
 * in specailJson2JavaBean, getValueByKey and getBeanContainList. Almost every method catches its
 * own exceptions and prints them, so callers get partly filled beans, shortened lists, null or a
 * marker string rather than an exception. All methods are static and share no state.
 */
package com.selrilia.angelschool.angel.utils;

import android.annotation.SuppressLint;
import android.net.ParseException;
import android.text.TextUtils;

import com.selrilia.angelschool.angel.bean.BeanContainList;
import com.selrilia.angelschool.angel.bean.ExamBean;
import com.selrilia.angelschool.angel.bean.ExamQuestions;
import com.selrilia.angelschool.angel.bean.ExerciseAnswer;
import com.selrilia.angelschool.angel.bean.ExerciseBean;
import com.selrilia.angelschool.angel.bean.ExerciseContent;
import com.selrilia.angelschool.angel.bean.ExerciseOptions;
import com.selrilia.angelschool.angel.bean.WrongRecordShowBean;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: Json字符串转为javabean;javabean转为json字符串
 */
public class HttpJsonHelper {
    /**
     * 将对象转成Map
     *
     * @param javaBean
     * @return
     */
    public static Map toMap(Object javaBean) {
        // Returned map holds String keys and String values only, so numeric or boolean getters
        // come back as their text form.
        Map result = new HashMap();
        // getDeclaredMethods yields only the bean class's own methods, private ones included and
        // inherited ones excluded, in no fixed order.
        Method[] methods = javaBean.getClass().getDeclaredMethods();

        for (Method method : methods) {
            try {
                if (method.getName().startsWith("get")) {

                    String field = method.getName();
                    // Worked example: "getUserName" has "get" at index 0, so substring(3) gives
                    // "UserName".
                    field = field.substring(field.indexOf("get") + 3);
                    // Only the first character is lowercased: "UserName" becomes 'u' + "serName" =
                    // "userName". A method named just "get" leaves an empty string, charAt(0)
                    // throws, and the catch skips it.
                    field = field.toLowerCase().charAt(0) + field.substring(1);

                    // A null argument array means only no-argument getters succeed; a getter with
                    // parameters or one that cannot be accessed throws and is skipped by the catch
                    // below.
                    Object value = method.invoke(javaBean, (Object[]) null);
                    // A null getter result is stored as "", so the map never holds null values;
                    // two getters mapping to the same key leave whichever ran last.
                    result.put(field, null == value ? "" : value.toString());
                }
            } catch (Exception e) {
                // A failure on one getter is printed and the loop moves on to the next method.
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 将json字符串转为map
     *
     * @param jsonString
     * @return
     * @throws JSONException
     */
    public static Map toMap(String jsonString) throws JSONException {
        // Text that is not a JSON object throws JSONException out of this method, unlike failures
        // inside the loop.
        JSONObject jsonObject = new JSONObject(jsonString);
        Map result = new HashMap();
        Iterator iterator = jsonObject.keys();
        String key = null;
        String value = null;
        while (iterator.hasNext()) {
            try {
                key = (String) iterator.next();
                // getString coerces values to text: a number 5 becomes "5", and a nested object or
                // array becomes its JSON text.
                value = jsonObject.getString(key);
                // A key whose value cannot be read is left out of the map, since the catch below
                // is empty.
                result.put(key, value);
            } catch (Exception e) {
            }
        }
        return result;

    }

    /**
     * 将对象转成json对象
     *
     * @param bean
     * @return
     */
    public static JSONObject toJSON(Object bean) {
        // Keys come from getter names and values are the strings from toMap(Object), so a numeric
        // getter appears as a JSON string, e.g. "age":"3".
        return new JSONObject(toMap(bean));
    }

    /**
     * 利用Map填充JavaBean
     *
     * @param javabean
     * @param data     map to json
     * @return
     */
    @SuppressWarnings("unchecked")
    public static Object toJavaBean(Class javabean, Map data) {
        Object bean = null;
        try {
            // The class needs an accessible no-argument constructor; if creation fails, bean stays
            // null and each instance setter call below fails inside the empty catch.
            bean = javabean.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every declared method whose name starts with "set" is tried, whether or not the map has
        // its key.
        Method[] methods = javabean.getDeclaredMethods();
        for (Method method : methods) {
            try {
                // 仅仅简陋的实现了set方法，并没有检查参数类型
                if (method.getName().startsWith("set")) {
                    String field = method.getName();
                    field = field.substring(field.indexOf("set") + 3);
                    field = field.toLowerCase().charAt(0) + field.substring(1);
                    // A missing key gives data.get(field) == null, which overwrites an object
                    // field with null; a primitive parameter or a value of the wrong type makes
                    // invoke throw, and the empty catch leaves that field as it was.
                    method.invoke(bean, data.get(field));
                }
            } catch (Exception e) {
            }
        }
        // Returns the new instance, or null if it could not be created.
        return bean;
    }

    /**
     * json字符串构造成JavaBean
     *
     * @param javabean
     * @param jsonString
     * @return
     * @throws JSONException
     * @throws ParseException
     */
    public static Object toJavaBean(Class javabean, String jsonString)
            throws ParseException, JSONException {
        // Throws JSONException when the text is not a JSON object.
        JSONObject jsonObject = new JSONObject(jsonString);
        // Re-serializing and parsing again through toMap(String) turns every value into a string,
        // so only setters taking a String (or a supertype of it) are filled by the next call.
        Map map = toMap(jsonObject.toString());
        return toJavaBean(javabean, map);
    }

    /**
     * json字符串 to list
     *
     * @param javaBean
     * @param jsonString
     * @return
     */
    public static List<Object> toJavaBeanList(Object javaBean, String jsonString) {
        List<Object> list = new ArrayList<Object>();
        try {
            // The whole text must be a JSON array; otherwise the catch prints the error and an
            // empty list is returned.
            JSONArray array = new JSONArray(jsonString);
            for (int i = 0; i < array.length(); i++) {
                // An element that is not a JSON object throws, ending the loop with only the beans
                // built so far.
                JSONObject jsonObj = array.getJSONObject(i);
                // The first element fills the given javaBean; each later element fills a new
                // instance of the same class.
                Object bean = i == 0 ? javaBean : javaBean.getClass().newInstance();
                // Setters receive the raw org.json values, so the parameter type must match what
                // the parser produced: {"age":3} fills setAge(int) through unboxing but not
                // setAge(String).
                list.add(toJavaBean(bean, jsonObj));
            }
        } catch (Exception e) {
            // The returned list holds every bean completed before the failure.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * JSONObject to java bean
     *
     * @param javaBean
     * @param jsonObj
     * @return
     */
    public static Object toJavaBean(Object javaBean, JSONObject jsonObj) {
        // Only setters declared on the bean's own class are considered, not inherited ones.
        Method[] methods = javaBean.getClass().getDeclaredMethods();
        for (Method method : methods) {
            try {
                if (method.getName().startsWith("set")) {
                    String field = method.getName();
                    field = field.substring(field.indexOf("set") + 3);
                    field = field.toLowerCase().charAt(0) + field.substring(1);
                    // jsonObj.get throws for an absent key, and the empty catch skips that setter,
                    // so unlike the Map overload, absent keys leave fields untouched instead of
                    // passing null.
                    method.invoke(javaBean, jsonObj.get(field));
                }
            } catch (Exception e) {
            }
        }
        // The same instance passed in is filled in place and returned.
        return javaBean;
    }

    /**
     * 处理解码 的JsonToBean
     *
     * @param javaBean
     * @param jsonStr
     * @return
     */
    @SuppressLint("DefaultLocale")
    public static Object specailJson2JavaBean(Object javaBean, String jsonStr) {

        JSONObject jsonObj = null;
        try {
            // If parsing fails, jsonObj stays null and every setter attempt below throws at
            // jsonObj.toString(), each printed, so the bean comes back unchanged.
            jsonObj = new JSONObject(jsonStr);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Declared methods only; inherited setters are not filled.
        Method[] methods = javaBean.getClass().getDeclaredMethods();
        for (Method method : methods) {

            try {
                // 仅仅简陋的实现了set方法，并没有检查参数类型
                if (method.getName().startsWith("set")) {

                    String field = method.getName();
                    field = field.substring(field.indexOf("set") + 3);
                    field = field.toLowerCase().charAt(0) + field.substring(1);
                    // Setters whose key equals "corsIsCorsRequest", ignoring case, are skipped.
                    // The presence test is a substring search of the whole object text, so setter
                    // "name" passes when the text holds "nickname"; jsonObj.get then throws for
                    // the absent key and the catch prints it.
                    if (!"corsIsCorsRequest".toUpperCase().equals(field.toUpperCase()) && jsonObj.toString().indexOf(field) != -1) {

                        // The raw org.json value is read first, then either decrypted or converted
                        // to text below.
                        Object o = jsonObj.get(field);

                        // Only the key "data" is decrypted; all other values are passed through as
                        // read.
                        if (TextUtils.equals("data", field)) {

                            // The value must be a JSON string, or the cast throws and the catch
                            // skips this setter. It is decrypted with AESUtil using a constant key
                            // string.
                            o = AESUtil.decrypt((String) o, "AES_KEY_PLACEHOLDER");
                        }
                        // Appending "" turns every value into text: 3 becomes "3" and JSON null
                        // becomes "null", so the setter must accept a String.
                        method.invoke(javaBean, (o + ""));
                    }
                }
            } catch (Exception e) {
                // A failing setter is printed and the loop continues with the next one.
                e.printStackTrace();
            }
        }

        // Returns the same instance that was passed in, filled in place.
        return javaBean;

    }

    /**
     * 解析保存在JSon string获取对应数据
     *
     * @param jsonStr
     * @param key
     * @return
     */
    public static String getValueByKey(String jsonStr, String key) {
        // The result is one of three kinds: "timeout", "" or the value found under the key
        // (decrypted when the key is "data").
        String s;
        JSONObject jsonObj = null;
        // Any input containing "Error", even inside a valid JSON value, yields "timeout" without
        // parsing. A null jsonStr throws NullPointerException to the caller here.
        if (jsonStr.indexOf("Error") != -1) {

            s = "timeout";

        } else {
            try {
                // On a parse failure jsonObj stays null, and the branch below returns "".
                jsonObj = new JSONObject(jsonStr);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            try {
                // A successfully parsed object goes on to the lookup; a failed parse falls through
                // to the else branch.
                if (null != jsonObj && !"".equals(jsonObj)) {
                    // getString throws when the key is absent, which the catch turns into
                    // "timeout"; numbers are coerced to text, e.g. 200 becomes "200".
                    s = jsonObj.getString(key);
                    if (TextUtils.equals("data", key)) {

                        // Only the "data" key is decrypted with AESUtil and the constant key
                        // string; other keys return the plain text.
                        s = AESUtil.decrypt(s, "AES_KEY_PLACEHOLDER");
                    }
                } else {
                    s = "";
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A missing key reports the same "timeout" value as an input containing "Error".
                s = "timeout";

            }
        }
        return s;
    }

    /**
     * 该方法用于【列表】类型的数据返回
     *
     * @param jsonStr
     * @return
     */
    @SuppressLint("NewApi")
    public static BeanContainList getBeanContainList(String jsonStr, Class innerObject) {
        // A new container is always returned, never null, even when parsing fails at the first
        // step.
        BeanContainList beanContainList = new BeanContainList();
        List<Object> list = new ArrayList<>();
        try {
            // Text that is not a JSON object goes straight to the catch, so the container comes
            // back with nothing set.
            JSONObject jsonObj = new JSONObject(jsonStr);
            // "status" is required: get throws when it is absent, which skips msg, pageSize and
            // the list. Its value is stored as text, e.g. 1 becomes "1".
            beanContainList.setStatus(jsonObj.get("status") + "");
            if (jsonObj.has("msg")) {
                // msg is set only when the key exists; otherwise it keeps the container's default.
                beanContainList.setMsg(jsonObj.optString("msg") + "");

            }
            if (jsonObj.has("pageSize")) {
                beanContainList.setPageSize(jsonObj.get("pageSize") + "");
            } else {
                // pageSize is always set, and it is "" when the object has no "pageSize" key.
                beanContainList.setPageSize("");
            }
            // This runs only when the object has a "data" key. The decrypted
            // value must then be JSON array text, otherwise the catch leaves the bean list unset.
            if (jsonObj.has("data")) {
                // The encrypted "data" value is read with getString and decrypted with AESUtil and
                // the constant key string before being parsed as an array.
                String data = AESUtil.decrypt(jsonObj.getString("data"), "AES_KEY_PLACEHOLDER");

                JSONArray innerArray = new JSONArray(data);
                for (int x = 0; x < innerArray.length(); x++) {
                    Object owerInnerBean = new Object();
                    // Each element must be a JSON object; getInnerBean creates an innerObject
                    // instance and fills its String setters from the element's keys.
                    owerInnerBean = getInnerBean(innerArray.getJSONObject(x), innerObject);
                    list.add(owerInnerBean);
                }
            }
            // When "data" is absent the list is set empty, so a successful parse always leaves a
            // non-null bean list.
            beanContainList.setBeanList(list);

        } catch (JSONException e) {
            // Only JSONException is caught here; any other exception escapes to the caller.
            e.printStackTrace();
        }
        return beanContainList;
    }

    /**
     * 该方法用于【多级列表】类型的数据返回
     *
     * @param jsonStr
     * @param outBean     一级类型bean
     * @param innerObject 二级类型bean
     * @param innerKey    查找对应的二级Keyword
     * @return
     */
    public static List<Object> getDoubleList(String jsonStr, Class outBean, Class innerObject, String innerKey) {
        List<Object> list;
        // An empty string returns null, while "[]" returns an empty list, so callers can tell the
        // two apart.
        if ("".equals(jsonStr)) {
            list = null;
        } else {

            list = new ArrayList<Object>();
            try {
                // Each element of the outer array is turned into one outBean instance.
                JSONArray outarray = new JSONArray(jsonStr);
                for (int i = 0; i < outarray.length(); i++) {
                    Object owerOutBean = new Object();
                    // An element that is not a JSON object throws; the catch keeps the beans
                    // already added.
                    owerOutBean = getOutBean(outarray.getJSONObject(i), outBean, innerObject, innerKey);
                    list.add(owerOutBean);
                }
            } catch (Exception e) {
                // Any failure ends parsing, and the list holds the beans built so far.
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 二级JsonToBean
     *
     * @param jsonObj
     * @param outBean
     * @param innerObject
     * @param innerKey
     * @return
     */
    @SuppressWarnings({"unchecked", "unused"})
    public static Object getOutBean(JSONObject jsonObj, Class outBean, Class innerObject, String innerKey) {
        // Declared setters of outBean only; inherited setters are not filled.
        Method[] outmethods = outBean.getDeclaredMethods();
        // If the newInstance call below fails, this plain Object is what gets returned, so a
        // caller casting to outBean would fail.
        Object obBean = new Object();
        try {
            //  获取对应一级bean类的无参构造函数
            obBean = outBean.newInstance();
            // The try surrounds the whole loop, so the first failing setter stops all later ones
            // and a partly filled bean is returned.
            for (Method outmethod : outmethods) {
                // 仅仅简陋的实现了set方法，并没有检查参数类型
                if (outmethod.getName().startsWith("set")) {

                    String field = outmethod.getName();
                    field = field.substring(field.indexOf("set") + 3);
                    field = field.toLowerCase().charAt(0) + field.substring(1);

                    // The setter whose key matches innerKey, ignoring case, gets the nested list:
                    // for innerKey "children", setChildren matches. Its value is read with
                    // innerKey itself, so an absent key throws and ends filling.
                    if (innerKey.toUpperCase().equals(field.toUpperCase())) {
                        List<Object> innerList = new ArrayList<Object>();
                        // get(...) + "" yields the array's JSON text, which is parsed again into a
                        // JSONArray; a value that is not array text throws.
                        JSONArray innerArray = new JSONArray(jsonObj.get(innerKey) + "");
                        for (int x = 0; x < innerArray.length(); x++) {
                            Object owerInnerBean = new Object();
                            owerInnerBean = getInnerBean(innerArray.getJSONObject(x), innerObject);
                            innerList.add(owerInnerBean);
                        }
                        // The setter receives a List<Object> of innerObject instances, so its
                        // parameter must accept a List.
                        outmethod.invoke(obBean, innerList);
                    } else if (jsonObj.has(field)) {
                        // Every other setter gets the value's text form when the key exists, e.g.
                        // 7 becomes "7"; this key match is exact-case.
                        outmethod.invoke(obBean, jsonObj.get(field) + "");
                    }
                }
            }
        } catch (Exception e) {
            // The error is printed, and the bean is returned as far as it was filled.
            e.printStackTrace();
        }
        return obBean;
    }

    /**
     * 二级bean类
     *
     * @param innerObj
     * @param innerObject
     * @return
     */
    @SuppressWarnings("unused")
    public static Object getInnerBean(JSONObject innerObj, Class innerObject) {
        Method[] innermethods = innerObject.getDeclaredMethods();
        // Stays null, and null is returned, when innerObject cannot be instantiated.
        Object objBean = null;
        try {
            //  获取对应二级bean类的无参构造函数
            objBean = innerObject.newInstance();
            for (Method inmethod : innermethods) {
                // 仅仅简陋的实现了set方法，并没有检查参数类型
                if (inmethod.getName().startsWith("set")) {
                    String infield = inmethod.getName();
                    infield = infield.substring(infield.indexOf("set") + 3);
                    infield = infield.toLowerCase().charAt(0) + infield.substring(1);

                    // Only setters whose name is a key of the object are filled.
                    if (innerObj.has(infield)) {
                        // Values are passed as text: 5 becomes "5", a nested object becomes its
                        // JSON text, JSON null becomes "null". A setter not taking a String
                        // throws, and since the try surrounds the loop, later setters are skipped.
                        inmethod.invoke(objBean, innerObj.get(infield) + "");
                    }
                }
            }
        } catch (Exception e) {
            // The error is printed and the partly filled bean, or null, is returned.
            e.printStackTrace();
        }
        return objBean;
    }

    /**
     * 将返回的字符串解析成List<ExerciseBean>
     *
     * @param jsonStr
     * @return
     */
    public static List<ExerciseBean> getExerciseByJson(String jsonStr) {

        List<ExerciseBean> exerciseBeanList;
        // An empty string returns null, so a parent bean can receive null children when "children"
        // holds an empty string.
        if ("".equals(jsonStr)) {
            exerciseBeanList = null;
        } else {
            exerciseBeanList = new ArrayList<ExerciseBean>();

            try {

                // The text must be a JSON array; otherwise the catch leaves an empty list.
                JSONArray outarray = new JSONArray(jsonStr);
                for (int i = 0; i < outarray.length(); i++) {
                    ExerciseBean exerciseBean = new ExerciseBean();
                    // Each element is turned into text and parsed again, so an element that is not
                    // an object throws and ends the loop.
                    JSONObject obj1 = new JSONObject(outarray.get(i).toString());
                    // The key tests are substring searches of the element's text: "type" also
                    // matches a key such as "question_type". When only the substring is present,
                    // obj1.get throws and parsing stops.
                    if (outarray.get(i).toString().indexOf("exercise_id") != -1) {
                        exerciseBean.setExercise_id(obj1.get("exercise_id") + "");
                    }
                    if (outarray.get(i).toString().indexOf("question_id") != -1) {
                        exerciseBean.setQuestion_id(obj1.get("question_id") + "");
                    }
                    if (outarray.get(i).toString().indexOf("type") != -1) {
                        exerciseBean.setType(obj1.get("type") + "");
                    }

                    if (outarray.get(i).toString().indexOf("tip") != -1) {
                        exerciseBean.setTip(obj1.get("tip") + "");
                    }
                    // children defaults to an empty list, so a bean without the key gets [] rather
                    // than null.
                    List<ExerciseBean> children = new ArrayList<>();
                    if (obj1.toString().indexOf("children") != -1) {
                        // getString returns the array's JSON text, which is parsed by this same
                        // method, so nesting of any depth is followed. A failure inside the nested
                        // call is caught there and leaves a shortened child list while the parent
                        // goes on.
                        children = getExerciseByJson(obj1.getString("children"));
                    }
                    exerciseBean.setChildren(children);
                    // A content object is always attached, left empty when the element has no
                    // "json_content".
                    ExerciseContent exerciseContent = new ExerciseContent();
                    if (outarray.get(i).toString().indexOf("json_content") != -1) {
                        // json_content may be a nested object or a string holding JSON; appending
                        // "" gives JSON text in both cases.
                        JSONObject obj2 = new JSONObject(obj1.get("json_content") + "");

                        if (obj2.toString().indexOf("titleText") != -1) {
                        exerciseContent.setTitleText(obj2.get("titleText") + "");
                        }
                        List<ExerciseOptions> optionsList = new ArrayList<>();
                        if (obj2.toString().indexOf("options") != -1) {
                            // The options value must be array text; each entry becomes an
                            // ExerciseOptions filled through getInnerBean's String setters.
                            JSONArray arr = new JSONArray(obj2.get("options") + "");
                            for (int x = 0; x < arr.length(); x++) {
                                JSONObject obj3 = new JSONObject(arr.get(x).toString());

                                ExerciseOptions exerciseOptions = new ExerciseOptions();
                                exerciseOptions = (ExerciseOptions) getInnerBean(obj3, ExerciseOptions.class);
                                optionsList.add(exerciseOptions);
                            }
                        }
                        exerciseContent.setOptions(optionsList);

                        List<ExerciseAnswer> answerList = new ArrayList<>();
                        // This substring test on obj2's text also passes when "answer" appears
                        // only in an option; get then throws for the absent key and the catch ends
                        // parsing.
                        if (obj2.toString().indexOf("answer") != -1) {
                            JSONArray arr = new JSONArray(obj2.get("answer") + "");
                            for (int x = 0; x < arr.length(); x++) {
                                ExerciseAnswer exerciseAnswer = new ExerciseAnswer();
                                // Each answer entry keeps its text form: a string as is, a number
                                // such as 2 as "2", an object as its JSON text.
                                exerciseAnswer.setAnswerText(arr.get(x).toString());
                                answerList.add(exerciseAnswer);
                            }
                        }
                        exerciseContent.setAnswer(answerList);
                    }
                    exerciseBean.setJson_content(exerciseContent);
                    // A bean is added only after all of its parts parsed; a failing element is
                    // never added.
                    exerciseBeanList.add(exerciseBean);
                }
            } catch (Exception e) {
                // The list keeps every exercise completed before the failure.
                e.printStackTrace();
            }
        }
        // Returns null for "", otherwise a list that may be shorter than the input array.
        return exerciseBeanList;
    }


    /**
     * Parses a JSON array of records into WrongRecordShowBean objects, each with optional id,
     * type, tip and user_answer text, a parsed json_content and a child list. The shape follows
     * getExerciseByJson, except that children are read by getRecordByJsonInner, which reads no
     * "children" of its own, so only one level of nesting is kept. Returns null for "", and a list
     * cut short at the first failing element otherwise.
     */
    public static List<WrongRecordShowBean> getRecordByJson(String jsonStr) {

        List<WrongRecordShowBean> exerciseBeanList;
        if ("".equals(jsonStr)) {
            exerciseBeanList = null;
        } else {
            exerciseBeanList = new ArrayList<WrongRecordShowBean>();

            try {

                JSONArray outarray = new JSONArray(jsonStr);

                for (int i = 0; i < outarray.length(); i++) {

                    WrongRecordShowBean exerciseBean = new WrongRecordShowBean();

                    JSONObject obj1 = new JSONObject(outarray.get(i).toString());

                    // The id is set only when the record has an "id" key.
                    if (obj1.has("id")) {
                        exerciseBean.setId(obj1.get("id") + "");
                    }

                    // has checks for an exact key, unlike the substring tests used below for
                    // user_answer and json_content.
                    if (obj1.has("type")) {
                        exerciseBean.setType(obj1.get("type") + "");
                    }

                    if (obj1.has("tip")) {
                        exerciseBean.setTip(obj1.get("tip") + "");
                    }
                    // Substring test on the element's text; when "user_answer" appears only inside
                    // another value, obj1.get throws and parsing stops.
                    if (outarray.get(i).toString().indexOf("user_answer") != -1) {
                        exerciseBean.setUser_answer(obj1.get("user_answer") + "");

                    }

                    List<WrongRecordShowBean> children = new ArrayList<>();
                    if (obj1.toString().indexOf("children") != -1) {
                        // Child records are parsed without their own children or id; a failure
                        // inside is caught there and yields a shorter child list.
                        children = getRecordByJsonInner(obj1.getString("children"));
                    }
                    exerciseBean.setChildren(children);

                    ExerciseContent exerciseContent = new ExerciseContent();
                    // Content defaults to an empty ExerciseContent when the record has no
                    // "json_content".
                    if (outarray.get(i).toString().indexOf("json_content") != -1) {
                        JSONObject obj2 = new JSONObject(obj1.get("json_content") + "");

                        if (obj2.toString().indexOf("titleText") != -1) {
                            exerciseContent.setTitleText(obj2.get("titleText") + "");
                        }
                        List<ExerciseOptions> optionsList = new ArrayList<>();
                        if (obj2.toString().indexOf("options") != -1) {
                            // Options must be array text; each entry becomes an ExerciseOptions
                            // through getInnerBean.
                            JSONArray arr = new JSONArray(obj2.get("options") + "");
                            for (int x = 0; x < arr.length(); x++) {
                                JSONObject obj3 = new JSONObject(arr.get(x).toString());

                                ExerciseOptions exerciseOptions = new ExerciseOptions();
                                exerciseOptions = (ExerciseOptions) getInnerBean(obj3, ExerciseOptions.class);
                                optionsList.add(exerciseOptions);
                            }
                        }
                        exerciseContent.setOptions(optionsList);

                        List<ExerciseAnswer> answerList = new ArrayList<>();
                        if (obj2.toString().indexOf("answer") != -1) {
                            JSONArray arr = new JSONArray(obj2.get("answer") + "");
                            // Each answer entry is stored as its text form, in array order.
                            for (int x = 0; x < arr.length(); x++) {
                                ExerciseAnswer exerciseAnswer = new ExerciseAnswer();
                                exerciseAnswer.setAnswerText(arr.get(x).toString());
                                answerList.add(exerciseAnswer);
                            }
                        }
                        exerciseContent.setAnswer(answerList);
                    }
                    exerciseBean.setJson_content(exerciseContent);
                    exerciseBeanList.add(exerciseBean);
                }
            } catch (Exception e) {
                // Records completed before the failure stay in the list.
                e.printStackTrace();
            }
        }
        return exerciseBeanList;
    }


    /**
     * 将返回的字符串解析成List<WrongRecordShowBean>
     *
     * @param jsonStr
     * @return
     */
    public static List<WrongRecordShowBean> getRecordByJsonInner(String jsonStr) {

        // Builds child records only: no id and no nested children are read here.
        List<WrongRecordShowBean> exerciseBeanList;
        // An empty string returns null, which the parent then stores as its children.
        if ("".equals(jsonStr)) {
            exerciseBeanList = null;
        } else {
            exerciseBeanList = new ArrayList<WrongRecordShowBean>();

            try {

                JSONArray outarray = new JSONArray(jsonStr);
                for (int i = 0; i < outarray.length(); i++) {
                    WrongRecordShowBean exerciseBean = new WrongRecordShowBean();


                    JSONObject obj1 = new JSONObject(outarray.get(i).toString());

                    // Substring tests on the element's text; a key merely contained in another
                    // name or value passes, and the get that follows throws.
                    if (outarray.get(i).toString().indexOf("type") != -1) {
                        exerciseBean.setType(obj1.get("type") + "");
                    }
                    if (outarray.get(i).toString().indexOf("tip") != -1) {
                        exerciseBean.setTip(obj1.get("tip") + "");
                    }
                    if (outarray.get(i).toString().indexOf("user_answer") != -1) {
                        exerciseBean.setUser_answer(obj1.get("user_answer") + "");
                    }

                    ExerciseContent exerciseContent = new ExerciseContent();
                    // json_content may be a nested object or a JSON string; both become JSON text
                    // before parsing.
                    if (outarray.get(i).toString().indexOf("json_content") != -1) {
                        JSONObject obj2 = new JSONObject(obj1.get("json_content") + "");

                        if (obj2.toString().indexOf("titleText") != -1) {
                            exerciseContent.setTitleText(obj2.get("titleText") + "");
                        }
                        List<ExerciseOptions> optionsList = new ArrayList<>();
                        if (obj2.toString().indexOf("options") != -1) {
                            JSONArray arr = new JSONArray(obj2.get("options") + "");
                            for (int x = 0; x < arr.length(); x++) {
                                JSONObject obj3 = new JSONObject(arr.get(x).toString());

                                ExerciseOptions exerciseOptions = new ExerciseOptions();
                                exerciseOptions = (ExerciseOptions) getInnerBean(obj3, ExerciseOptions.class);
                                optionsList.add(exerciseOptions);
                            }
                        }
                        exerciseContent.setOptions(optionsList);

                        List<ExerciseAnswer> answerList = new ArrayList<>();
                        if (obj2.toString().indexOf("answer") != -1) {
                            JSONArray arr = new JSONArray(obj2.get("answer") + "");
                            for (int x = 0; x < arr.length(); x++) {
                                ExerciseAnswer exerciseAnswer = new ExerciseAnswer();
                                exerciseAnswer.setAnswerText(arr.get(x).toString());
                                answerList.add(exerciseAnswer);
                            }
                        }
                        exerciseContent.setAnswer(answerList);
                    }
                    // Content is always attached, empty when the key was absent.
                    exerciseBean.setJson_content(exerciseContent);
                    exerciseBeanList.add(exerciseBean);
                }
            } catch (Exception e) {
                // The caller receives the records parsed before the failure.
                e.printStackTrace();
            }
        }
        return exerciseBeanList;
    }

    /**
     * 将试卷的json字符串解析成List<ExamBean>
     *
     * @param jsonStr
     * @return
     */
    public static List<ExamBean> getExamContent(String jsonStr) {
        // Starts as an empty list that the branch below either fills or replaces with null.
        List<ExamBean> examList = new ArrayList<>();
        // "" gives null, while "[]" gives an empty list.
        if ("".equals(jsonStr)) {
            examList = null;
        } else {
            try {
                // The text must be a JSON array, else the catch leaves an empty list.
                JSONArray outarray = new JSONArray(jsonStr);
                for (int i = 0; i < outarray.length(); i++) {
                    ExamBean examBean = new ExamBean();

                    JSONObject obj1 = new JSONObject(outarray.get(i).toString());

                    // Substring tests on the element's text; values are stored as text, e.g. a
                    // paper_time of 90 becomes "90".
                    if (outarray.get(i).toString().indexOf("paper_type") != -1) {
                        examBean.setPaper_type(obj1.get("paper_type") + "");

                    }
                    if (outarray.get(i).toString().indexOf("type_order") != -1) {
                        examBean.setType_order(obj1.get("type_order") + "");

                    }
                    if (outarray.get(i).toString().indexOf("paper_time") != -1) {
                        examBean.setPaper_time(obj1.get("paper_time") + "");

                    }
                    if (outarray.get(i).toString().indexOf("is_back") != -1) {
                        examBean.setIs_back(obj1.get("is_back") + "");

                    }
                    // 得到试题的列表数据
                    List<ExamQuestions> questionsList = getQuestionList(outarray, i, obj1);
                    // The question list is never null: getQuestionList returns an empty list when
                    // the exam has no "questions".
                    examBean.setQuestions(questionsList);
                    examList.add(examBean);
                }
            } catch (Exception e) {
                // A failure in one exam, including a JSONException from getQuestionList, stops the
                // remaining exams; earlier ones stay in the list.
                e.printStackTrace();
            }
        }
        return examList;
    }

    /**
     * 列表数据
     *
     * @param outarray
     * @param i
     * @param obj1
     * @return
     * @throws JSONException
     */
    public static List<ExamQuestions> getQuestionList(JSONArray outarray, int i, JSONObject obj1) throws JSONException {
        // Needs both the array and index i for the substring test and the parsed obj1 for reading
        // values; exceptions are not caught here and go to the caller.
        List<ExamQuestions> questionsList = new ArrayList<>();
        // Substring test on the element's text; getString below throws when "questions" is not an
        // actual key.
        if (outarray.get(i).toString().indexOf("questions") != -1) {
            // getString returns the array's JSON text, which is parsed again.
            JSONArray queArr = new JSONArray(obj1.getString("questions"));
            for (int x = 0; x < queArr.length(); x++) {
                ExamQuestions examQuestions = new ExamQuestions();

                JSONObject obj2 = new JSONObject(queArr.get(x).toString());
                if (queArr.get(x).toString().indexOf("question_id") != -1) {
                    // Values are read with getString, which coerces numbers: a question_id of 12
                    // becomes "12".
                    examQuestions.setQuestion_id(obj2.getString("question_id"));
                }

                if (queArr.get(x).toString().indexOf("question_order") != -1) {
                    examQuestions.setQuestion_order(obj2.getString("question_order"));

                }

                if (queArr.get(x).toString().indexOf("question_type") != -1) {
                    examQuestions.setQuestion_type(obj2.getString("question_type"));

                }
                if (queArr.get(x).toString().indexOf("user_answer") != -1) {
                    examQuestions.setUser_answer(obj2.getString("user_answer"));

                }
                if (queArr.get(x).toString().indexOf("question_score") != -1) {
                    examQuestions.setQuestion_score(obj2.getString("question_score"));
                }

                if (queArr.get(x).toString().indexOf("question_tip") != -1) {
                    examQuestions.setQuestion_tip(obj2.getString("question_tip"));
                }

                ExerciseContent exerciseContent = new ExerciseContent();
                if (queArr.get(x).toString().indexOf("json_content") != -1) {
                    // json_content may be an object or a JSON string; appending "" gives JSON text
                    // in both cases.
                    JSONObject obj3 = new JSONObject(obj2.get("json_content") + "");

                    // 将josn content存起来，等处理图片的时候再用
                    examQuestions.setJsonContentStr(obj2.get("json_content") + "");

                    // titleText is stored as text when the content contains it.
                    if (obj3.toString().indexOf("titleText") != -1) {
                        exerciseContent.setTitleText(obj3.get("titleText") + "");
                    }

                    List<ExerciseOptions> optionsList = new ArrayList<>();
                    // Each option must be an object; getInnerBean fills an ExerciseOptions through
                    // its String setters.
                    if (obj3.toString().indexOf("options") != -1) {
                        JSONArray arr = new JSONArray(obj3.get("options") + "");
                        for (int y = 0; y < arr.length(); y++) {
                            JSONObject obj4 = new JSONObject(arr.get(y).toString());

                            ExerciseOptions exerciseOptions = new ExerciseOptions();
                            exerciseOptions = (ExerciseOptions) getInnerBean(obj4, ExerciseOptions.class);
                            optionsList.add(exerciseOptions);
                        }
                    }
                    exerciseContent.setOptions(optionsList);

                    List<ExerciseAnswer> answerList = new ArrayList<>();
                    // Substring test on the content text, so "answer" appearing only inside an
                    // option also passes and get then throws to the caller.
                    if (obj3.toString().indexOf("answer") != -1) {
                        JSONArray arr = new JSONArray(obj3.get("answer") + "");
                        for (int m = 0; m < arr.length(); m++) {
                            ExerciseAnswer exerciseAnswer = new ExerciseAnswer();
                            exerciseAnswer.setAnswerText(arr.get(m).toString());
                            answerList.add(exerciseAnswer);
                        }
                    }
                    exerciseContent.setAnswer(answerList);
                }
                // 处理子试题数据
                List<ExamQuestions> children = new ArrayList<>();
                // Child questions are parsed one level deep: each child gets its fields and
                // content but no children of its own and no stored json_content text.
                if (queArr.get(x).toString().indexOf("children") != -1) {
                    // getString yields the children array's JSON text, parsed again as an array.
                    JSONArray chArr = new JSONArray(obj2.getString("children"));
                    for (int y = 0; y < chArr.length(); y++) {
                        ExamQuestions chexamQuestions = new ExamQuestions();

                        JSONObject chobj2 = new JSONObject(chArr.get(y).toString());
                        // Child fields use the same substring test and getString coercion as the
                        // parent question.
                        if (chArr.get(y).toString().indexOf("question_tip") != -1) {
                            chexamQuestions.setQuestion_tip(chobj2.getString("question_tip"));
                        }
                        if (chArr.get(y).toString().indexOf("question_id") != -1) {
                            chexamQuestions.setQuestion_id(chobj2.getString("question_id"));
                        }

                        if (chArr.get(y).toString().indexOf("question_order") != -1) {
                            chexamQuestions.setQuestion_order(chobj2.getString("question_order"));
                        }

                        if (chArr.get(y).toString().indexOf("question_type") != -1) {
                            chexamQuestions.setQuestion_type(chobj2.getString("question_type"));
                        }
                        if (chArr.get(y).toString().indexOf("user_answer") != -1) {
                            chexamQuestions.setUser_answer(chobj2.getString("user_answer"));
                        }
                        if (chArr.get(y).toString().indexOf("question_score") != -1) {
                            chexamQuestions.setQuestion_score(chobj2.getString("question_score"));
                        }

                        // A child's content defaults to empty when it has no "json_content".
                        ExerciseContent chexerciseContent = new ExerciseContent();
                        if (chArr.get(y).toString().indexOf("json_content") != -1) {
                            JSONObject obj34 = new JSONObject(chobj2.get("json_content") + "");

                            if (obj34.toString().indexOf("titleText") != -1) {
                                chexerciseContent.setTitleText(obj34.get("titleText") + "");
                            }

                            List<ExerciseOptions> choptionsList = new ArrayList<>();
                            if (obj34.toString().indexOf("options") != -1) {
                                // Child options are built the same way as the parent's, through
                                // getInnerBean.
                                JSONArray arr = new JSONArray(obj34.get("options") + "");
                                for (int z = 0; z < arr.length(); z++) {
                                    JSONObject obj4 = new JSONObject(arr.get(z).toString());

                                    ExerciseOptions exerciseOptions = new ExerciseOptions();
                                    exerciseOptions = (ExerciseOptions) getInnerBean(obj4, ExerciseOptions.class);
                                    choptionsList.add(exerciseOptions);
                                }
                            }
                            chexerciseContent.setOptions(choptionsList);

                            List<ExerciseAnswer> chanswerList = new ArrayList<>();
                            if (obj34.toString().indexOf("answer") != -1) {
                                JSONArray arr = new JSONArray(obj34.get("answer") + "");
                                for (int m = 0; m < arr.length(); m++) {
                                    ExerciseAnswer chexerciseAnswer = new ExerciseAnswer();
                                    chexerciseAnswer.setAnswerText(arr.get(m).toString());
                                    chanswerList.add(chexerciseAnswer);
                                }
                            }
                            chexerciseContent.setAnswer(chanswerList);
                        }
                        // Content is attached after the optional parsing, so a child always gets a
                        // non-null content object.
                        chexamQuestions.setJson_content(chexerciseContent);
                        children.add(chexamQuestions);
                    }
                }

                // Each question always gets a content object and a child list, both possibly
                // empty.
                examQuestions.setJson_content(exerciseContent);
                examQuestions.setChildren(children);

                questionsList.add(examQuestions);
            }
        }
        // An empty list is returned when the exam element has no "questions".
        return questionsList;
    }


    /**
     * json 转换成实体类对象
     *
     * @param jsonStr 待转换的json字符串
     * @param obj     实体类类型
     * @return
     */
    public static Object jsonStringToBean(String jsonStr, Class obj) {


        // If the newInstance call below fails, this plain Object is returned, so a caller casting
        // to obj would fail.
        Object obBean = new Object();
        try {

            //  获取对应bean类的无参构造函数
            obBean = obj.newInstance();
            // "" returns a fresh instance with default field values.
            if (!"".equals(jsonStr)) {
                JSONObject jsonobj = new JSONObject(jsonStr);
                // Declared fields of obj only, so fields of a superclass are not filled even when
                // a public setter exists for them.
                Field[] fields = obj.getDeclaredFields();// 得到类中的所有属性集合
                // getMethods covers public methods, including inherited ones, and these are
                // searched for setter names.
                Method[] methods = obj.getMethods();// 得到类中的所有公共方法集合

                for (int i = 0; i < fields.length; i++) {
                    String methodName = fields[i].getName();
                    // Declared fields without a matching JSON key, private and static ones
                    // included, are skipped.
                    if (!jsonobj.has(methodName)) {
                        continue;
                    }
                    // Values become text: 3 becomes "3", JSON null becomes "null", and a nested
                    // object becomes its JSON text.
                    String data = jsonobj.get(methodName).toString();
                    // Setter name derived from the field: "name" gives "setName", "user_answer"
                    // gives "setUser_answer".
                    String method = "set" + firstToUpCase(methodName);

                    // Linear search per field; the first public method with the matching name is
                    // used, whatever its parameter types.
                    for (int j = 0; j < methods.length; j++) {
                        Method execMethod = methods[j];

                        if ((jsonobj.has(methodName))
                                && (method.equals(execMethod.getName()))) {
                            // The setter gets a String; a setter taking another type throws, and
                            // because the try surrounds both loops, all later fields are skipped.
                            execMethod.invoke(obBean, data);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {

            // The error is printed and the bean is returned filled up to the failing field.
            e.printStackTrace();
        }


        // Returns an instance of obj, or a plain Object when construction failed.
        return obBean;
    }


    /**
     * 首字大写
     *
     * @param str
     * @return
     */
    @SuppressWarnings("unused")
    private static String firstToUpCase(String str) {
        String s;
        // null and "" both give "", so no character access happens on an empty array.
        if (str == null || "".equals(str)) {
            s = "";
        } else {
            char[] arr = str.toCharArray();
            // Only ASCII 'a' to 'z' are changed, by subtracting 32: 'n' (110) becomes 'N' (78). A
            // first character such as '_' or a non-ASCII letter is left as is.
            if (arr[0] >= 'a' && arr[0] <= 'z') {
                arr[0] -= 32;
            }
            // The array is a copy of the input's characters, so the argument string itself is
            // unchanged.
            s = new String(arr);
        }
        return s;
    }

}
