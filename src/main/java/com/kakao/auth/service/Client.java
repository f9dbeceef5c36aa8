/*
 * Wraps a client identifier that must not be empty; a null or empty id makes construction throw
 * IllegalArgumentException.
 */
package com.kakao.auth.service;

import org.apache.commons.lang.StringUtils;

class Client {
    private final String id;

    public Client(String id) {
        if (StringUtils.isEmpty(id)) {
            throw new IllegalArgumentException("id must not be empty!");
        }
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
