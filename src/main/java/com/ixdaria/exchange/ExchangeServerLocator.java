/*
 * Finds the MAPI message backup manager for a session. It reads the MAPI version string, takes the
 * MAPI path only when isExchange2010OrLater accepts that version, and always takes the library
 * path from the session's file system; then it asks MapiMessageBackupManager for the instance.
 * Lookup failures are rethrown as the same exception types but with localized messages from the
 * session resources, and an unsupported version becomes a VersionMismatchException naming the
 * version found.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcSession;

public class ExchangeServerLocator
{
  public static MapiMessageBackupManager locate(ObcSession session, String name)
    throws InvalidArchitectureException, ExchangeNotFoundException, VersionMismatchException, LibraryLoadException, ExchangeException2
  {
    // Same lookup with no event source.
    return locate(session, name, null);
  }
  
  public static MapiMessageBackupManager locate(ObcSession session, String name, AbstractEventSource eventSource)
    throws InvalidArchitectureException, ExchangeNotFoundException, VersionMismatchException, LibraryLoadException, ExchangeException2
  {
    try
    {
      // Both paths stay empty when there is no session, so getInstance receives empty strings
      // rather than null.
      String mapiPath = "";
      String libraryPath = "";
      
      if (session != null) {
        String version = MapiMessageBackupManager.getMapiVersionString();
        NativeBridge fileSystem = session.getFileSystem();
        
        if (ExchangeBackupManager.isExchange2010OrLater(version)) {
          mapiPath = fileSystem.getMapiPath();
        }
        
        libraryPath = fileSystem.getLibraryPath();
      }
      return MapiMessageBackupManager.getInstance(mapiPath, libraryPath, name, eventSource);
    }
    catch (Exchange32BitException e)
    {
      throw new Exchange32BitException(ObcSession.getObcResources().getString("EXCHANGE_RUN_32_BIT"));
    }
    catch (ExchangeNotFoundException e)
    {
      throw new ExchangeNotFoundException(ObcSession.getObcResources().getString("Microsoft Exchange Server cannot be found on this computer!"));
    }
    catch (VersionMismatchException e)
    {
      throw new VersionMismatchException(ObcSession.getObcResources().getString("BS_EXCHANGE_VERSION_MISMATCH"));
    }
    catch (UnsupportedExchangeVersionException e)
    {
      // The message reports the version string read again here, not details from the caught
      // exception.
      String version = MapiMessageBackupManager.getMapiVersionString();
      
      throw new VersionMismatchException(ObcSession.getObcResources().format("BS_MSEXCHANGE_VERSION_NOT_SUPPORTED", version));
    }
  }
}
