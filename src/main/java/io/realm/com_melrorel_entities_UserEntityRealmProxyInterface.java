/*
 * Declares a getter and setter for each stored field of a user record kept in a Realm database, in
 * pairs using the realmGet$ and realmSet$ prefixes. Every field holds a string, number or boolean,
 * except two that hold ResourceEntity objects.
 */
package io.realm;

import com.melrorel.entities.ResourceEntity;

/**
 * Each method reads or writes exactly one field, and each setter takes the same type its matching
 * getter returns, such as long for id and birthdate.
 */
public interface com_melrorel_entities_UserEntityRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$aboutme();
    public void realmSet$aboutme(String value);
    public String realmGet$firstName();
    public void realmSet$firstName(String value);
    public String realmGet$lastName();
    public void realmSet$lastName(String value);
    public String realmGet$fullName();
    public void realmSet$fullName(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    public int realmGet$locationId();
    public void realmSet$locationId(int value);
    public long realmGet$birthdate();
    public void realmSet$birthdate(long value);
    public String realmGet$gender();
    public void realmSet$gender(String value);
    public boolean realmGet$autoCheckOffDream();
    public void realmSet$autoCheckOffDream(boolean value);
    public boolean realmGet$autoAddDreamToList();
    public void realmSet$autoAddDreamToList(boolean value);
    /**
     * Avatar and photo return and accept ResourceEntity objects rather than simple values.
     */
    public ResourceEntity realmGet$avatar();
    public void realmSet$avatar(ResourceEntity value);
    public ResourceEntity realmGet$photo();
    public void realmSet$photo(ResourceEntity value);
    public int realmGet$dreamsOnListCount();
    public void realmSet$dreamsOnListCount(int value);
    public int realmGet$dreamsCheckedOffCount();
    public void realmSet$dreamsCheckedOffCount(int value);
    public boolean realmGet$invitationSent();
    public void realmSet$invitationSent(boolean value);
    public boolean realmGet$friend();
    public void realmSet$friend(boolean value);
}
