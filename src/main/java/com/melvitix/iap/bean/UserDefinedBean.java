/*
 * Describes a custom component entry: type, id, title, layout id, background, component name and
 * the component's content as raw JSON text. Unlike the neighbouring beans it neither extends
 * BaseBean nor implements Serializable, and each accessor only stores or returns its field.
 */
package com.melvitix.iap.bean;

// 自定义控件中Json的Bean
public class UserDefinedBean {

    // 类型
    private String Type;
    // 唯一id
    private String Id;
    // 标题
    private String Title;
    // 样式id
    private String LayoutId;
    // 背景
    private String Background;
    // 自定义组件的名称
    private String DefinedName;
    // 自定义组件的Json内容
    private String ContentJson;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getLayoutId() {
        return LayoutId;
    }

    public void setLayoutId(String layoutId) {
        LayoutId = layoutId;
    }

    public String getBackground() {
        return Background;
    }

    public void setBackground(String background) {
        Background = background;
    }

    public String getDefinedName() {
        return DefinedName;
    }

    public void setDefinedName(String definedName) {
        DefinedName = definedName;
    }

    public String getContentJson() {
        return ContentJson;
    }

    /**
     * The JSON is stored as an unparsed string with no syntax check on set, so malformed content
     * only fails where the string is later parsed.
     */
    public void setContentJson(String contentJson) {
        ContentJson = contentJson;
    }
}
