/*
 * Holds an id and a status with no accessors, so only code in this package can read them.
 */
package com.dalsaza.taskkaro.model.retrofite_model;

public class submission_result {
    String _id,status;
}
