/*
 * Keeps one user's profile in private fields, reachable only through the realmGet$/realmSet$ pairs
 * that the Realm proxy interface declares. Each getter returns its field as it stands, and each
 * setter overwrites it with no check, so the value set is the value next read.
 */
package com.melrorel.entities;

import io.realm.com_melrorel_entities_UserEntityRealmProxyInterface;

public class UserEntity implements com_melrorel_entities_UserEntityRealmProxyInterface {
    /**
     * Until a setter runs, fields keep Java defaults: null for strings and resources, 0 for
     * numbers, false for flags.
     */
    private long id;
    private String aboutme;
    private String firstName;
    private String lastName;
    /**
     * Stored on its own; nothing here derives it from firstName and lastName or keeps the three in
     * step.
     */
    private String fullName;
    private String email;
    private int locationId;
    /**
     * A long that is set and read as given; this class neither converts nor checks it.
     */
    private long birthdate;
    private String gender;
    private boolean autoCheckOffDream;
    private boolean autoAddDreamToList;
    /**
     * avatar and photo hold the ResourceEntity object passed in, not a copy, so later changes to
     * that object show here.
     */
    private ResourceEntity avatar;
    private ResourceEntity photo;
    /**
     * These two counts are stored as given; nothing here ties them to any list or keeps them
     * non-negative.
     */
    private int dreamsOnListCount;
    private int dreamsCheckedOffCount;
    /**
     * Plain flags, false until set; this class attaches no behaviour to them.
     */
    private boolean invitationSent;
    private boolean friend;

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(long value) {
        // Overwrites the id with no uniqueness check; any long, including 0 or a negative value,
        // is accepted.
        id = value;
    }

    @Override
    public String realmGet$aboutme() {
        return aboutme;
    }

    @Override
    public void realmSet$aboutme(String value) {
        aboutme = value;
    }

    @Override
    public String realmGet$firstName() {
        return firstName;
    }

    @Override
    public void realmSet$firstName(String value) {
        firstName = value;
    }

    @Override
    public String realmGet$lastName() {
        return lastName;
    }

    @Override
    public void realmSet$lastName(String value) {
        lastName = value;
    }

    @Override
    public String realmGet$fullName() {
        return fullName;
    }

    @Override
    public void realmSet$fullName(String value) {
        fullName = value;
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public void realmSet$email(String value) {
        email = value;
    }

    @Override
    public int realmGet$locationId() {
        return locationId;
    }

    @Override
    public void realmSet$locationId(int value) {
        locationId = value;
    }

    @Override
    public long realmGet$birthdate() {
        return birthdate;
    }

    @Override
    public void realmSet$birthdate(long value) {
        birthdate = value;
    }

    @Override
    public String realmGet$gender() {
        return gender;
    }

    @Override
    public void realmSet$gender(String value) {
        gender = value;
    }

    @Override
    public boolean realmGet$autoCheckOffDream() {
        return autoCheckOffDream;
    }

    @Override
    public void realmSet$autoCheckOffDream(boolean value) {
        autoCheckOffDream = value;
    }

    @Override
    public boolean realmGet$autoAddDreamToList() {
        return autoAddDreamToList;
    }

    @Override
    public void realmSet$autoAddDreamToList(boolean value) {
        autoAddDreamToList = value;
    }

    @Override
    public ResourceEntity realmGet$avatar() {
        return avatar;
    }

    @Override
    public void realmSet$avatar(ResourceEntity value) {
        // Accepts null, which clears the avatar reference until it is set again.
        avatar = value;
    }

    @Override
    public ResourceEntity realmGet$photo() {
        return photo;
    }

    @Override
    public void realmSet$photo(ResourceEntity value) {
        photo = value;
    }

    @Override
    public int realmGet$dreamsOnListCount() {
        return dreamsOnListCount;
    }

    @Override
    public void realmSet$dreamsOnListCount(int value) {
        dreamsOnListCount = value;
    }

    @Override
    public int realmGet$dreamsCheckedOffCount() {
        return dreamsCheckedOffCount;
    }

    @Override
    public void realmSet$dreamsCheckedOffCount(int value) {
        dreamsCheckedOffCount = value;
    }

    @Override
    public boolean realmGet$invitationSent() {
        return invitationSent;
    }

    @Override
    public void realmSet$invitationSent(boolean value) {
        invitationSent = value;
    }

    @Override
    public boolean realmGet$friend() {
        return friend;
    }

    @Override
    public void realmSet$friend(boolean value) {
        friend = value;
    }
}
