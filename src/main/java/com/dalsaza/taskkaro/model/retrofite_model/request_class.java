/*
 * Wraps one redeem_request_model in a public field named request, which can be read or replaced
 * directly as well as through its accessors.
 */
package com.dalsaza.taskkaro.model.retrofite_model;

public class request_class {

    public redeem_request_model request;

    public request_class(redeem_request_model request) {
        this.request = request;
    }

    public redeem_request_model getRequest() {
        return request;
    }

    public void setRequest(redeem_request_model request) {
        this.request = request;
    }
}
