/*
 * Response type that adds no parsing and only hands the body to the ApiResponse constructor.
 */
package io.dcloud.H52F0AEB7.module;

public class ApiResponseSetPs extends ApiResponse {
    public ApiResponseSetPs(String body) {
        super(body);
    }
}
