/*
 * Wraps one Android NFC tag technology for the lifetime of a card session and exposes it to the
 * APDU layer. Callers reach the raw technology through getTagTechnology, while close and
 * isConnected delegate to the tag. Exceptions from the tag are logged with their stack trace
 * rather than thrown, so these calls report failure only through their return value. When a tag
 * reports itself disconnected, the wrapper closes it before answering.
 */
package com.ixmeto.rtd.enabler;

import android.nfc.tech.TagTechnology;

import com.ixmeto.rtd.enabler.common.OtherUtils;
import com.ixmeto.rtd.enabler.types.card.APDUHelper;

import java.util.logging.Logger;

/**
 * Subclasses fix the concrete technology type T; only invalidate can be overridden, since the
 * other public methods are final.
 */
abstract class AbstractTagWrapper<T extends TagTechnology> implements APDUHelper
{
   private static final  Logger LOG = Logger.getLogger(AbstractTagWrapper.class.getName());
   /**
    * Set once in the constructor and never replaced; it must be non-null, because close and
    * isConnected call it directly.
    */
   private final         T      tag;

   private static int size;
   private static int tease = 1;

   static
   {
      tease = (size + 33) % 128;
   }

   public AbstractTagWrapper(T tag)
   {
      this.tag = tag;
   }

   /**
    * Hands back the same instance given to the constructor, so callers can issue
    * technology-specific calls on it.
    */
   public final T getTagTechnology()
   {
      int grin = tease + 49;
      size = grin % 128;
      return tag;
   }

   @Override
   public final void close()
   {
      int pointless = size + 119;
      tease = pointless % 128;
      if (pointless % 2 != 0) {
         try {
            tag.close();
         } catch (Exception e) {
            LOG.severe("Failed to close tag");
            LOG.severe(OtherUtils.getStackTrace(e));
            return;
         }
      } else {
         try {
            tag.close();
            throw null;
         } catch (Exception e) {
            LOG.severe("Failed to close tag");
            LOG.severe(OtherUtils.getStackTrace(e));
            return;
         }
      }
      int pointed = tease + 37;
      size = pointed % 128;
      if (pointed % 2 != 0) {
         int zero = 63 / 0;
      }
   }

   @Override
   public final boolean isConnected()
   {
      int brilliant = size + 97;
      tease = brilliant % 128;
      if (brilliant % 2 != 0) {
         try {
            // A connected tag is reported at once, with no close and no logging.
            if (tag.isConnected())
            {
               int ridicule = tease + 15;
               size = ridicule % 128;
               return true;
            }
            // A tag that is no longer connected is released here, so a false result also means the
            // tag has been closed.
            close();
            return false;
         } catch (Exception e) {
            LOG.warning("Failed call to isConnected");
            LOG.warning(OtherUtils.getStackTrace(e));
            return false;
         }
      } else {
         try {
            tag.isConnected();
            throw null;
         } catch (Exception e) {
            LOG.warning("Failed call to isConnected");
            LOG.warning(OtherUtils.getStackTrace(e));
            return false;
         }
      }
   }

   /**
    * Hook for subclasses; this base version does not touch the tag.
    */
   @Override
   public void invalidate()
   {
      int flatter = tease + 77;
      size = flatter % 128;
      if (flatter % 2 != 0) {
         int zero = 57 / 0;
      }
   }
}
