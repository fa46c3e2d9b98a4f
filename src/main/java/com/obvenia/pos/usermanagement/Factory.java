package com.obvenia.pos.usermanagement;

import com.obvenia.utilities.Collector;
import com.obvenia.utilities.Constants;

import java.util.Hashtable;
import java.util.Map;

/**
 * Makes and keeps the collectors of user management by type name ("User", "Employee", "Role",
 * "Function", "EmployeeAttendance", ...; the class of that name in this package): one
 * shared instance per type, and one instance per type and id (a user by name, a role by id, ...).
 */
public class Factory {

    private final Hashtable<String, Collector> _shared = new Hashtable<String, Collector>();
    private final Hashtable<String, Hashtable<String, Collector>> _instances = new Hashtable<String, Hashtable<String, Collector>>();

    /**
     * A new collector of the type; a type without a class of its own ("Right") gets a plain
     * collector that holds its rows.
     */
    private Collector create(String type) {
        try {
            return (Collector) Class.forName(Factory.class.getPackage().getName() + "." + type).newInstance();
        } catch (ClassNotFoundException ex) {
            return new Collector() {
            };
        } catch (Exception ex) {
            Constants.logger.error("Factory: no collector for type " + type, ex);
            return null;
        }
    }

    private Hashtable<String, Collector> instances(String type) {
        Hashtable<String, Collector> map = _instances.get(type);
        if (map == null) {
            map = new Hashtable<String, Collector>();
            _instances.put(type, map);
        }
        return map;
    }

    /** The shared instance of the type. */
    public synchronized Object getInstance(String type) {
        Collector collector = _shared.get(type);
        if (collector == null) {
            collector = create(type);
            if (collector != null) {
                _shared.put(type, collector);
            }
        }
        return collector;
    }

    /** The instance of the type with this id, made on first use. */
    public synchronized Object getInstance(String type, String id) {
        if (id == null) {
            return getInstance(type);
        }
        Hashtable<String, Collector> map = instances(type);
        Collector collector = map.get(id);
        if (collector == null) {
            collector = create(type);
            if (collector != null) {
                map.put(id, collector);
            }
        }
        return collector;
    }

    public synchronized boolean isExists(String type, String id) {
        return id != null && instances(type).containsKey(id);
    }

    public synchronized void removeInstance(String type, String id) {
        if (id != null) {
            instances(type).remove(id);
        }
    }

    /** The roles by id. */
    public Map getRole() {
        return instances(UserManagement.ROLE);
    }

    public Role getRole(String roleId) {
        return roleId == null ? null : (Role) instances(UserManagement.ROLE).get(roleId);
    }

    public void printInfo() {
        for (Map.Entry<String, Hashtable<String, Collector>> entry : _instances.entrySet()) {
            Constants.logger.debug("Factory " + entry.getKey() + ": " + entry.getValue().size() + " loaded");
        }
    }
}
