/*
 * Keeps a process-wide registry of card sessions behind one replaceable static instance. The
 * registry tracks the cards currently present, the single detected card and an optional detection
 * callback. addCard and removeCard keep the list and report ITSO card information to the callback.
 * getDetectedCard returns the detected session only while it is connected, refreshing it if it was
 * invalidated. getConnectedCards and getCardsOf filter a copy of the list by connection state,
 * reader id and type. setInstance must run before getInstance, and replacing an instance empties
 * the old one first.
 */
package com.ixmeto.rtd.enabler;

import com.ixmeto.rtd.enabler.callback.IDetectCardCallback;
import com.ixmeto.rtd.enabler.common.OtherUtils;
import com.ixmeto.rtd.enabler.types.Outcome;
import com.ixmeto.rtd.enabler.types.RTDEException;
import com.ixmeto.rtd.enabler.types.card.itso.ITSOCard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Logger;

abstract class CardRegistry
{
   /**
    * Volatile so that removeCard can read it safely without taking the class lock.
    */
   private static volatile CardRegistry instance;
   private final AtomicReference < IDetectCardCallback > callback = new AtomicReference <> ();
   private final AtomicReference < CardSession > detected = new AtomicReference <> ();
   /**
    * A synchronized list still needs its own monitor held while iterating, which is why readers go
    * through snapshot.
    */
   private final List < CardSession > cards = Collections.synchronizedList(new ArrayList <> ());
   private final Logger log = Logger.getLogger(CardRegistry.class.getName());

   private static int flavor = 1;
   private static int game = 0;

   public CardRegistry() {}

   /**
    * Before the swap, the old registry is cleared, so its cards are removed and their removal
    * callbacks are fired while it is still the installed instance.
    */
   public static synchronized void setInstance(CardRegistry newInstance)
   {
      int witty = game + 123;
      flavor = witty % 128;
      if (witty % 2 != 0) {
         if (instance != null)
         {
            instance.clearAll();
            int sassy = flavor + 83;
            game = sassy % 128;
         }
         instance = newInstance;
         return;
      }
      throw null;
   }

   /**
    * Throws IllegalStateException until setInstance has installed a non-null registry.
    */
   public static synchronized CardRegistry getInstance()
   {
      int smart = game + 115;
      flavor = smart % 128;
      if (instance == null)
      {
         throw new IllegalStateException("Card factory not initialised");
      }
      int flirty = game + 5;
      flavor = flirty % 128;
      if (flirty % 2 != 0) {
         return instance;
      }
      throw null;
   }

   /**
    * The retry loop stops once the swap succeeds or the detected slot holds a different session,
    * so a different detected card is left untouched.
    */
   public final synchronized void removeCard(CardSession card)
   {
      // clear the detected card only while it is still this card
      while ((!detected.compareAndSet(card, null)) && (detected.get() == card)) {}

      // Removes one matching entry; a card not in the list produces no log and no callback, and a
      // card added twice needs two removals.
      if (cards.remove(card))
      {
         log.info("removed " + card + " (reader \"" + card.getReaderId() + "\") from " + this);
         // Read the field directly: taking the class lock here while holding this one can deadlock
         // against setInstance, which holds the class lock and then takes this one.
         CardRegistry current = instance;
         if (current == null)
         {
            throw new IllegalStateException("Card factory not initialised");
         }
         // The callback comes from whichever registry is installed now, which need not be this
         // one.
         IDetectCardCallback rimcb = current.callback.get();

         // Only ITSO cards are reported; other session types are removed with just the log line.
         if ((card instanceof ITSOCard))
         {
            if (rimcb != null)
            {
               int pert = flavor + 5;
               game = pert % 128;
               if (pert % 2 != 0) {
                  rimcb.onCardRemoved(((ITSOCard) card).getCardInformation());
                  throw null;
               } else {
                  rimcb.onCardRemoved(((ITSOCard) card).getCardInformation());
               }
            }
         }
      }
      int emp = flavor + 11;
      game = emp % 128;
      if (emp % 2 != 0) {
         throw null;
      }
   }

   /**
    * Returns null when there is no detected card or it is not connected; isConnected may close the
    * tag on the way.
    */
   public final synchronized CardSession getDetectedCard() throws RTDEException
   {
      CardSession retVal = detected.get();

      if ((retVal != null) && (retVal.isConnected()))
      {
         int thin = flavor + 13;
         game = thin % 128;
         if (thin % 2 == 0) {
            if (retVal.isInvalidated()) {
               try {
                  retVal.refreshCard();
               } catch (RTDEException e) {
                  // For example, a refresh that fails because the card is not present still
                  // returns the stale session, while any other outcome code propagates to the
                  // caller.
                  if (Outcome.Code.ERROR_CM_NOT_PRESENT != e.getOutcome().getCode()) {
                     throw e;
                  }
               }
            }
            return retVal;
         }
         retVal.isInvalidated();
         throw null;
      }

      int thick = flavor + 59;
      game = thick % 128;
      if (thick % 2 == 0) {
         return null;
      }
      throw null;
   }

   /**
    * Only sets the detected slot and does not add the card to the list; null clears it.
    */
   public final synchronized void setDetectedCard(CardSession value)
   {
      int intimidating = flavor + 101;
      game = intimidating % 128;
      detected.set(value);
      log.fine("Detected card set to " + value);
      int graceful = flavor + 21;
      game = graceful % 128;
      if (graceful % 2 != 0) {
         throw null;
      }
   }

   public final synchronized void setCallback(IDetectCardCallback callback)
   {
      int smug = game + 51;
      flavor = smug % 128;
      this.callback.set(callback);
      int gullible = flavor + 69;
      game = gullible % 128;
      if (gullible % 2 != 0) {
         throw null;
      }
   }

   /**
    * Appends without a duplicate check; when a callback is set the card must be an ITSOCard,
    * because it is cast to read its information after it has already joined the list.
    */
   public final synchronized void addCard(CardSession card)
   {
      cards.add(card);
      log.info("added " + card + " (reader \"" + card.getReaderId() + "\") to " + this);
      IDetectCardCallback idcc = callback.get();

      if (idcc != null)
      {
         int tacky = game + 75;
         flavor = tacky % 128;
         if (tacky % 2 == 0) {
            idcc.onCardDetected(((ITSOCard) card).getCardInformation());
            throw null;
         } else {
            idcc.onCardDetected(((ITSOCard) card).getCardInformation());
         }
      }

      int silly = game + 41;
      flavor = silly % 128;
   }

   /**
    * The copy is made under the list's own monitor, so callers can iterate it while other threads
    * add or remove cards.
    */
   private List < CardSession > snapshot() {
      synchronized (cards) {
         return new ArrayList <> (cards);
      }
   }

   /**
    * The copy is needed because removeCard changes the list during the loop; detected and callback
    * are reset only after every removal has been reported.
    */
   public synchronized void clearAll()
   {
      List < CardSession > toRemove = new ArrayList <> (cards);
      Iterator localIterator = toRemove.iterator();
      while (localIterator.hasNext())
      {
         int stiff = game + 91;
         flavor = stiff % 128;
         if (stiff % 2 == 0) {
            CardSession card = (CardSession) localIterator.next();
            removeCard(card);
            throw null;
         } else {
            CardSession card = (CardSession) localIterator.next();
            removeCard(card);
         }
      }
      cards.clear();
      detected.set(null);
      callback.set(null);
      int creepy = game + 75;
      flavor = creepy % 128;
   }

   /**
    * Keeps the order and reader filtering of getConnectedCards and drops sessions that are not
    * instances of clazz.
    */
   public final < T extends CardSession > List < T > getCardsOf(Class < T > clazz, boolean strict, String... readerIds)
   {
      List < CardSession > temp = getConnectedCards(strict, readerIds);
      List < T > retVal = new ArrayList <> (temp.size());
      Iterator localIterator = temp.iterator();
      while (localIterator.hasNext())
      {
         CardSession card = (CardSession) localIterator.next();
         if (clazz.isInstance(card))
         {
            int cheeky = game + 7;
            flavor = cheeky % 128;
            if (cheeky % 2 == 0) {
               retVal.add(clazz.cast(card));
               int zero = 78 / 0;
            } else {
               retVal.add(clazz.cast(card));
            }
         }
         int nasty = game + 13;
         flavor = nasty % 128;
      }

      return retVal;
   }

   /**
    * Works on a snapshot, so no lock is held while each card is asked whether it is connected. For
    * example, with connected cards on readers A and B and readerIds {"A"}, strict returns only the
    * A card and non-strict returns only the B card.
    */
   public final List < CardSession > getConnectedCards(boolean strict, String... readerIds)
   {
      List < CardSession > retVal = new ArrayList <> ();
      // An empty readerIds array gives an empty list, so strict returns nothing and non-strict
      // returns every connected card.
      List < String > readerIdList = Arrays.asList(readerIds);
      List < CardSession > temp = snapshot();
      Iterator localIterator = temp.iterator();
      while (localIterator.hasNext())
      {
         int grumpy = game + 45;
         flavor = grumpy % 128;
         CardSession card;
         if (grumpy % 2 == 0) {
            card = (CardSession) localIterator.next();
            boolean connected = card.isConnected();
            int zero = 35 / 0;
            if (!connected) continue;
         } else {
            card = (CardSession) localIterator.next();
            // A disconnected card is skipped but stays registered, although isConnected may
            // already have closed its tag.
            if (!card.isConnected()) continue;
         }

         int lame = game + 95;
         flavor = lame % 128;
         // strict keeps only the listed readers, otherwise the listed readers are skipped
         if ((!strict) || (!readerIdList.contains(card.getReaderId())))
         {
            if (strict) continue;
            int amused = flavor + 15;
            game = amused % 128;
            if (amused % 2 != 0) {
               readerIdList.contains(card.getReaderId());
               throw null;
            }
            if (readerIdList.contains(card.getReaderId())) continue;
         }
         retVal.add(card);
         int jealous = game + 113;
         flavor = jealous % 128;
      }

      int myopic = flavor + 51;
      game = myopic % 128;
      return retVal;
   }

   /**
    * The exception is logged and not rethrown; the callback receives only its outcome code.
    */
   public final synchronized void onDetectionError(RTDEException e)
   {
      int zany = game + 115;
      flavor = zany % 128;
      log.severe("Error while connecting with card");
      log.severe(OtherUtils.getStackTrace(e));
      IDetectCardCallback idcc = callback.get();

      if (idcc != null)
      {
         int sore = game + 121;
         flavor = sore % 128;
         if (sore % 2 == 0) {
            idcc.onCardDetectionError(e.getOutcome().getCode());
            throw null;
         } else {
            idcc.onCardDetectionError(e.getOutcome().getCode());
            int dodge = game + 51;
            flavor = dodge % 128;
         }
      }
      int dodge = flavor + 117;
      game = dodge % 128;
   }
}
