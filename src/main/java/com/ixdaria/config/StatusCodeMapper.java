/*
 * Maps the two inputs to the single code (prefix - 1) * 3 + status, so prefixes 1 to 4 and
 * statuses 1 to 3 cover 1 to 12 with no overlap. For example, prefix 3 and status 2 give 8. Zero,
 * negative or larger values at either level fall to a default and give -1.
 */
package com.ixdaria.config;

public class StatusCodeMapper
{
   /**
    * Maps a request type (1 to 4) and a status (1 to 3) to a combined status code,
    * or -1 if either is unknown.
    */
   public static final int mapStatusCode(int prefix, int status)
   {
      // Every inner case ends in a return, so control never falls through from one prefix case
      // into the next.
      switch (prefix)
      {
         case 1:

            switch (status)
            {
               case 1:

                  return 1;

               case 2:

                  return 2;

               case 3:

                  return 3;

               default:

                  return -1;
            }

         case 2:

            switch (status)
            {
               case 1:

                  return 4;

               case 2:

                  return 5;

               case 3:

                  return 6;

               default:

                  return -1;
            }

         case 3:

            switch (status)
            {
               case 1:

                  return 7;

               case 2:

                  return 8;

               case 3:

                  return 9;

               default:

                  return -1;
            }

         case 4:

            switch (status)
            {
               case 1:

                  return 10;

               case 2:

                  return 11;

               case 3:

                  return 12;

               default:

                  return -1;
            }

         default:

            return -1;
      }
   }
}
