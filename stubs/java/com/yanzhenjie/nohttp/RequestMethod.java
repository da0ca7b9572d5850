// Stand-in for NoHttp's RequestMethod: the HTTP verbs, and whether each may carry a body.
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET, POST, PUT, DELETE, HEAD, OPTIONS;

    public boolean allowRequestBody() {
        return this == POST || this == PUT || this == DELETE;
    }
}
