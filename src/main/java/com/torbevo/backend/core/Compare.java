/*
 * Comparator that picks its sort key by comparing the Type given to the constructor against each
 * data class by identity. Schedules, sponsors and exhibitors sort ascending by a lowercased string
 * field, while alerts and leaders sort descending. Attendees and speakers sort by first or last
 * name depending on the isFirstName flag. Any other type compares as equal, so a stable sort
 * leaves its order unchanged.
 */
package com.torbevo.backend.core;

import com.torbevo.data.AlertData;
import com.torbevo.data.AttendeeData;
import com.torbevo.data.ExhibitorData;
import com.torbevo.data.LeaderData;
import com.torbevo.data.ScheduleData;
import com.torbevo.data.SpeakerData;
import com.torbevo.data.SponsorData;

import java.lang.reflect.Type;
import java.util.Comparator;

/**
 * Helps to sort the data according to the name or other filters.
 *
 * @param <T> Class of the object to be compared.
 */
public class Compare<T> implements Comparator<T> {

  private Type type;
  /**
   * Defaults to true and is set through the chained isFirstName(boolean) before sorting. Only the
   * attendee and speaker branches read it.
   */
  private boolean isFirstName = true;

  public Compare(Type type) {
    this.type = type;
  }

  @Override
  public int compare(T lhs, T rhs) {

    if (type == ScheduleData.class) {
      return ((ScheduleData) lhs).startTime.toLowerCase()
          .compareTo(((ScheduleData) rhs).startTime.toLowerCase());
    }
    if (type == SponsorData.class) {
      return ((SponsorData) lhs).type.toLowerCase()
          .compareTo(((SponsorData) rhs).type.toLowerCase());
    }
    if (type == AttendeeData.class) {
      if (isFirstName) {
        // When the first name is empty, the last name becomes the key. An attendee with only the
        // last name "Brown" therefore sorts among first names starting with "b".
        String lhsKey = !((AttendeeData) lhs).firstName.toLowerCase().equalsIgnoreCase("")
            ? ((AttendeeData) lhs).firstName : ((AttendeeData) lhs).lastName;
        String rhsKey = !((AttendeeData) rhs).firstName.toLowerCase().equalsIgnoreCase("")
            ? ((AttendeeData) rhs).firstName : ((AttendeeData) rhs).lastName;
        return lhsKey.toLowerCase().compareTo(rhsKey.toLowerCase());
      } else {
        // This branch mirrors the first-name case: an empty last name falls back to the first
        // name.
        String lhsKey = !((AttendeeData) lhs).lastName.equalsIgnoreCase("")
            ? ((AttendeeData) lhs).lastName : ((AttendeeData) lhs).firstName;
        String rhsKey = !((AttendeeData) rhs).lastName.equalsIgnoreCase("")
            ? ((AttendeeData) rhs).lastName : ((AttendeeData) rhs).firstName;
        return lhsKey.toLowerCase().compareTo(rhsKey.toLowerCase());
      }
    } else if (type == SpeakerData.class) {
      return ((isFirstName) ? ((SpeakerData) lhs).firstName.toLowerCase()
          .compareTo(((SpeakerData) rhs).firstName.toLowerCase())
          : ((SpeakerData) lhs).lastName.toLowerCase()
              .compareTo(((SpeakerData) rhs).lastName.toLowerCase()));
    } else if (type == ExhibitorData.class) {
      return ((ExhibitorData) lhs).name.toLowerCase()
          .compareTo(((ExhibitorData) rhs).name.toLowerCase());
    }else if (type == AlertData.class) {
      // lhs and rhs are swapped here, giving descending order. The dates are compared as lowercase
      // strings, character by character.
      return ((AlertData) rhs).notificationDate.toLowerCase()
          .compareTo(((AlertData) lhs).notificationDate.toLowerCase());
    } else if (type == LeaderData.class) {

      // rhs minus lhs puts the highest totals first. For lhs "30" and rhs "10", 10 - 30 = -20, so
      // lhs sorts ahead. A non-numeric total throws NumberFormatException.
      return Integer.parseInt(((LeaderData) rhs).totalPoints)
          - Integer.parseInt(((LeaderData) lhs).totalPoints);
    }
    return 0;
  }

  /**
   * Returns this, typed as the raw Compare, so it can be chained on the constructor.
   */
  public Compare isFirstName(boolean isFirstname) {
    isFirstName = isFirstname;
    return this;
  }
}
