package com.torbevo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface UserPressence {

     int NONE = -1;
     int AWAY = 0;
     int AVAILABLE = 1;
     int TYPING = 2;
}
