/*
 * Serializable container for one message: a payload plus type, format, priority, timeout, merchant
 * and database type. Their defaults are INFO, STRING, 0, 0, null and empty strings. Instances are
 * built only inside the package, and readMessage copies another message's fields into this one.
 */
package com.obvenia.communication;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CustomMessage implements Serializable{
    
    private String _type = "INFO";
    public String get_type(){ return this._type; }
    public void set_type(String value){ this._type = value; }

    private String _format = "STRING";
    public String get_format(){ return this._format; }
    public void set_format(String value){ this._format = value; }

    private int _priority = 0;
    public int get_priority(){ return this._priority; }
    public void set_priority(int value){ this._priority = value; }

    private long _timeout = 0L;
    public long get_timeout(){ return this._timeout; }
    public void set_timeout(long value){ this._timeout = value; }

    /**
     * Any object; it must itself be serializable for the whole message to serialize.
     */
    private Object _data = null;
    public Object get_data(){ return this._data; }
    public void set_data(Object value){ this._data = value; }
    private String _dbType = "";
    private String _merchant = "";

    /**
     * Package-private, so code outside com.obvenia.communication cannot construct messages
     * directly.
     */
    CustomMessage() { }

    CustomMessage(String merchant, String dbtype, String type, String format, int priority, long timeout, Object data)
    {
        this._merchant = merchant;
        this._dbType = dbtype;
        this._type = type;
        this._data = data;
        this._format = format;
        this._priority = priority;
        this._timeout = timeout;
    }

    /**
     * Returns this same instance, not a copy.
     */
    public CustomMessage createMessage()
    {
        return this;
    }

    /**
     * Returns false and changes nothing for null; otherwise copies all seven fields, sharing the
     * payload object rather than copying it.
     */
    public boolean readMessage(CustomMessage message)
    {
        if (message == null) {
            return false;
        }
        this._merchant = message._merchant;
        this._dbType = message._dbType;
        this._type = message._type;
        this._data = message._data;
        this._format = message._format;
        this._priority = message._priority;
        this._timeout = message._timeout;
        return true;
    }

    public void writeObject(ObjectOutputStream s) throws IOException {
        s.defaultWriteObject();
    }

    public void readObject(ObjectInputStream s) throws IOException {
        try {
            s.defaultReadObject();
        } catch (ClassNotFoundException ex) {
            ;
        } catch (IOException ex) {
            ;
        }
    }
    
    public String getDbType()
    {
        return _dbType;
    }

    public void setDbType(String dbType)
    {
        this._dbType = dbType;
    }

    public String getMerchant()
    {
        return _merchant;
    }

    public void setMerchant(String merchant)
    {
        this._merchant = merchant;
    }
}
