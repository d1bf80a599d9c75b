package com.prinotix.smartcart.data.features.other;

import request.BaseRequest;

/**
 * Request with a free request_type and token, neither set in this class.
 */
public final class TokenRequest extends BaseRequest {
    private String request_type;
    private String token;
}
