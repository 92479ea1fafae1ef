/*
 * Builds a combo-mode pick list of users with the id P000_S010_ID_VYTVORIL, keyed by user id and
 * showing the user name. The constructor loads every user once through UserAPI and hands them to
 * the list as its element data. It also keeps an id-to-name map, which getShowValueFor uses to
 * turn a stored id back into text.
 */
package cz.solrero.postmistr.security.user;

import cz.solrero.db.ElementPickList;
import cz.solrero.db.PickList;
import cz.solrero.explorer.DefaultPropertyElement;
import cz.solrero.explorer.SimpleElementModel;
import cz.solrero.explorer.properties.ElementProperty;
import cz.solrero.postmistr.api.PostmistrPickListClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserElementPickList extends ElementPickList {
    /**
     * Filled only in the constructor, so users added later appear only in a newly built pick list.
     */
    private Map<Object, String> users = new HashMap<Object, String>();
    private SimpleElementModel model = new SimpleElementModel();

    public UserElementPickList() {
        ElementProperty showValueProperty = new ElementProperty("S010_NAME", "Název", String.class);
        model.addShowColumns(showValueProperty);

        ElementProperty keyProperty = new ElementProperty("S010_ID", "ID", Integer.class);
        model.addShowColumns(keyProperty);

        model.init();
        this.setId("P000_S010_ID_VYTVORIL");
        this.setKeyProperty(keyProperty);
        this.setShowValueProperty(showValueProperty);
        this.setPickListClick(new PostmistrPickListClick());

        List<User> usersList = UserAPI.getInstance().getAllUsers();
        for (User user : usersList) {
            users.put(user.getId(), user.getName());
        }
        DefaultPropertyElement element = new DefaultPropertyElement();
        // The raw cast needs getAllUsers to return an ArrayList at runtime; any other List type
        // throws ClassCastException here.
        element.setElements((ArrayList) usersList);
        this.setElement(element);
        this.setPickListMode(PickList.MODE_COMBO);
    }

    @Override
    public String getShowValueFor(Object value) {
        // Keys are Integer ids, so a value of another type, such as Long 5, does not match Integer
        // 5 and yields the empty string.
        String name = users.get(value);
        if (name == null) {
            return "";
        }
        return name;
    }
}
