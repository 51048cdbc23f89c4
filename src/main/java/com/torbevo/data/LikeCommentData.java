/*
 * Empty Serializable class with no fields or methods.
 */
package com.torbevo.data;

import java.io.Serializable;

public class LikeCommentData implements Serializable {

}
