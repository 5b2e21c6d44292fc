import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/* Clase principal de la aplicación: muestra el adServer y después inicia el Canvas del juego.
 */

public class MidletPBSP extends MIDlet {
	
	public static MidletPBSP midlet;
	public static MIDlet ms_vMIDlet;
	public static GameCanvas ms_vMain;
	public static Display ms_vDisplay; 
	public static Thread ms_vThread;

	/**
	 * First call builds the canvas, shows it and starts its thread; later calls only call
	 * showNotify, so one canvas and one game thread exist.
	 */
	public void startMainApp() {
		
		boolean isStarted = GameCanvas.started; // Aquí verificamos la instancia de nuestro Canvas

		if (!isStarted) {
			midlet = this; 
			ms_vMain = new GameCanvas(); //Se crea la instancia del canvas
			ms_vDisplay = Display.getDisplay(midlet); //Se obtiene la instancia de la consola de J2ME
			ms_vDisplay.setCurrent(ms_vMain); //Se muestra nuestro Canvas a través de la Instancia a Display (Consola de J2ME)
			ms_vThread = new Thread(ms_vMain); //Se crea el Thread de nuestro juego, para su ejecución.
			ms_vThread.start(); //Se inicia el Thread
			// Set after the thread starts; from then on this method only resumes the existing
			// canvas.
			GameCanvas.started = true; //Ponemos el Boolean de iniciado en nuestra clase GameCanvas como True.
		} else {
			//De lo contrario solo muestra nuestro "Canvas"
			ms_vMain.showNotify();
		}

	}

	// Metodo que pausa cuando recibe llamadas, mensajes o suceda algo en el sistema de la consola donde se ejecuta el juego.
	public void pauseMainApp() {
		// Needs ms_vMain to exist; pauseApp calls this only once VservManager.startMainApp is
		// true.
		ms_vMain.hideNotify();
	}

	// Metodo que detiene todo el juego
	public static void quitApp() {
		// Precondition: startMainApp has run, because midlet is assigned only there.
		midlet.destroyApp(true);
	}


	// ---------------------- Ad Server ------------------------
	static Hashtable configHashTable; // Hashtable para los parametros del adServer.
	static MIDlet vservMidlet; 
	static boolean isStartInstanceRunning = false; // Si el adServer está ejecutándose o no.
	static boolean isEndInstanceRunning = false;
	
	/**
	 * Shows the exit ad rather than ending directly; the isEndInstanceRunning guard makes repeat
	 * calls return, so only one exit ad manager is created.
	 */
	public void destroyApp(boolean arg0) {

		System.gc();
		// Assigned before the guard, so it refers to this instance even on a repeated call.
		vservMidlet = this;

		// Evita mostrar el adServer de salida más de una vez
		if (isEndInstanceRunning) {
			return;
		}
		
		isEndInstanceRunning = true; // Aquí decimos que el adServer está iniciado

		// Aquí definimos todos los parametros a ejecutar.
		configHashTable = new Hashtable();
		configHashTable.put("staticAdOnlyOnFailure", "false");
		configHashTable.put("zoneId", "YOUR_ZONE_ID");
		configHashTable.put("viewMandatory", "true");
		configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
		configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90");
		configHashTable.put("staticAdPosition", "0");
		configHashTable.put("staticAdTemplate", "staticAd_end.txt");
		configHashTable.put("showAds", "true");

		VservManager vservManager = new VservManager(vservMidlet,configHashTable);
		vservManager.showAtEnd();
	}

	// Metodo cuando la aplicación se pausa con recepción de llamadas o algo similar en la consola
	public void pauseApp() {
		if (VservManager.startMainApp) {
			pauseMainApp();
		}
	}
	
	public void constructorMainApp() {
		
	}
	
	
	/* En el método startApp se muestra el adServer de inicio, o se inicia el juego
	 * si el adServer ya lo permite.
	 */
	protected void startApp() {
		// The platform calls this on launch and on every resume. Until VservManager.startMainApp
		// is true, the guard below stops a resume during the start ad from creating a second ad
		// manager.
		if (VservManager.startMainApp) {
			startMainApp();
		} else {

			if (isStartInstanceRunning) {
				return;
			}

			isStartInstanceRunning = true;

			// ---------------------- Ad Server ----------------------
			configHashTable = new Hashtable();
			configHashTable.put("staticAdOnlyOnFailure", "false");
			// This table matches the one in destroyApp except for the template name, so change the
			// other keys in both places.
			configHashTable.put("staticAdTemplate", "staticAd_start.txt");
			configHashTable.put("zoneId", "YOUR_ZONE_ID");
			configHashTable.put("viewMandatory", "true");
			configHashTable.put("staticAdPosition", "0");
			configHashTable.put("staticAdResource","Your_Resource_Name.Extention");
			configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90");
			configHashTable.put("showAds", "true");

			// Display Ad
			VservManager vservManager = new VservManager(this, configHashTable);
			vservManager.showAtStart();
		}
	}
}
