import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * "tournament_state" keeps the saved level in record 1 and the unlock bitmask in record 2.
 * "difficulty_state" keeps the difficulty in record 1.
 */
public final class TournamentStore {
	
	// Máscaras de bits de los niveles desbloqueados
	private static final byte[] unlockMasks = new byte[]{1, 2, 4, 8, 16};
	private static byte unlockedCount;
	public static boolean trialMode;

	static {
		trialMode = false;
	}

	/**
	 * True only when fewer than 4 levels are counted, and it sets trialMode in that case. Any
	 * exception gives false.
	 */
	public static boolean isSaved() {
		boolean isSaved = false;
		try {
			loadUnlockedLevels();

			// The default mask 30 (11110 in binary) counts 4, so a fresh store is not reported as
			// saved.
			if(unlockedCount < 4){
				isSaved = true;
				trialMode = true;
			}
		} catch (Exception e) {
			System.out.println("Error al obtener isSaved");
		} finally {
			return isSaved;
		}
	}

	public static void saveProgress(byte level) {
		trialMode = true;
		if(isSaved()){
			deleteStore();
		}
		try {
			
			// Abrimos y crea record si es nueva instancia
			RecordStore rs = RecordStore.openRecordStore("tournament_state", true);

			// Se prepara registro para saber desbloqueo
			if (rs.getNumRecords() == 0) {
				// Record IDs start at 1, so this order puts the level in record 1 and the mask in
				// record 2, which the setRecord calls rely on.
				rs.addRecord(new byte[]{level}, 0, 1);
				// Every save resets the mask to 30.
				rs.addRecord(new byte[]{30}, 0, 1);
			} else {
				rs.setRecord(1, new byte[]{level}, 0, 1);
				rs.setRecord(2, new byte[]{30}, 0, 1);
			}

			// Se cierra el registro
			rs.closeRecordStore();

		} catch (Exception e) {
		}

	}

	public static void deleteStore() {
		try {
			RecordStore.deleteRecordStore("tournament_state");
		} catch (Exception e) {

			try {
				RecordStore rs = RecordStore.openRecordStore("tournament_state", true);

				// If the store cannot be deleted, mask -1 is written instead; a negative mask
				// loads as 5 entries with phase 1.
				rs.setRecord(2, new byte[]{-1}, 0, 1);
				rs.closeRecordStore();

			} catch (RecordStoreException ex) {
				ex.printStackTrace();
			}
		}
	}

	// Carga los niveles desbloqueados
	public static byte[] loadUnlockedLevels() {
		byte[] unlockedLevels = null;
		try {
			// No create flag, so a missing store ends in the catch: 5 entries, phase 1, count 4.
			RecordStore rs = RecordStore.openRecordStore("tournament_state", false);

			if (rs.getNumRecords() == 0) {
				rs.addRecord(new byte[]{1}, 0, 1);
				rs.addRecord(new byte[]{30}, 0, 1);
			}


			// Carga la máscara de niveles desbloqueados
			byte levelsMask = rs.getRecord(2)[0];

			// Cierra registro
			rs.closeRecordStore();

			// Negative masks skip the loop below, because >> keeps the sign and -1 would never
			// reach 0.
			if(levelsMask < 0){
				unlockedLevels = new byte[5];
				GameScreens.spinPhase = 1;
			} else {

				//Cuenta los niveles desbloqueados
				byte mask = levelsMask;
				byte count = 0;
				while (mask != 0) {
					// Counts set bits: 30 gives 4.
					count += mask & 1;
					mask >>= 1;
				}

				unlockedLevels = new byte[count];
			}

			//Revisa que niveles han sido desbloqueados
			byte count = 0;
			if((levelsMask & unlockMasks[0]) != 0)
			{
				unlockedLevels[count++] = 1;
				unlockedLevels = new byte[5];
				GameScreens.spinPhase = 1;
			}
			if((levelsMask & unlockMasks[1]) != 0)
				unlockedLevels[count++] = 1;
			if((levelsMask & unlockMasks[2]) != 0)
				unlockedLevels[count++] = 2;
			if((levelsMask & unlockMasks[3]) != 0)
				unlockedLevels[count++] = 3;
			if((levelsMask & unlockMasks[4]) != 0)
				unlockedLevels[count++] = 4;

			unlockedCount = count;

		} catch (Exception e) {
			unlockedLevels = new byte[5];
			GameScreens.spinPhase = 1;
			unlockedCount = 4;
			System.out.println("ERROR obteniendo niveles: ");
		}
		return unlockedLevels;
	}

	// Carga el nivel guardado
	public static byte loadSavedLevel() {
		// Returns 0 when the store or the record cannot be read.
		byte level = 0;
		try {
			// Abre si ya existe registro
			RecordStore rs = RecordStore.openRecordStore("tournament_state", false);

			// Lee el nivel guardado
			level = rs.getRecord(1)[0];


			// Cierra registro
			rs.closeRecordStore();

		} catch (Exception e) {
		}
		return level;
	}
	
	public static void unlockLevel(byte level){
		try {
			// Open if there's already a record, get it
			RecordStore rs = RecordStore.openRecordStore("tournament_state", false);

			// Read the unlock mask
			byte nextMask = rs.getRecord(2)[0];

			// Toggle the bit of the level
			nextMask = (byte)(nextMask ^ unlockMasks[level]);

			// And save
			rs.setRecord(2, new byte[]{nextMask}, 0, 1);


			// Close
			rs.closeRecordStore();


		} catch (Exception e) {

		}
	}
	
	public static void resetTrial(){
		GameScreens.spinPhase = 1;
		trialMode = false;
		try {
			// Open if there's already a record, get it
			RecordStore rs = RecordStore.openRecordStore("tournament_state", false);
			rs.setRecord(2, new byte[]{30}, 0, 1);
			
			loadUnlockedLevels();
			System.out.println("RESETEADO TRIAL");
		} catch (Exception e) {
   			System.out.println("ERROR AL RESET TRIAL");
		}
	}
	
	// Inicia la pantalla del modo indicado
	public static void startEvent(byte event){
		switch(event){
			case 0:
				GameCanvas.currentScreen = 1;
				IntroScreen.initialized = false;
				ImageAssets.freeImages();
			break;
			case 1:
				GameCanvas.currentScreen = 4;
				ImageAssets.freeImages();
				GameScene.initialized = false;
			break;
			case 2:
				GameCanvas.currentScreen = 2;
				ImageAssets.freeImages();
				MiniGameScreen.reset();
			break;
			case 3:
				GameCanvas.currentScreen = 3;
				ImageAssets.freeImages();
				GameScreen.reset();
			break;
			case 4:
				GameCanvas.currentScreen = 5;
				ImageAssets.freeImages();
				MeterScene.reset();
			break;
			default:
			//nada
		}
	}
	
	// Reanuda la pantalla del modo indicado
	public static void resumeEvent(byte event){
		// Uses the same mapping as startEvent but resumes instead of resetting, so keep the two
		// in step.
		switch(event){
			case 0:
				GameCanvas.currentScreen = 1;
				ImageAssets.freeImages();
				IntroScreen.resumeTimer();
			break;
			case 1:
				GameCanvas.currentScreen = 4;
				ImageAssets.freeImages();
				GameScene.resumeGame();
			break;
			case 2:
				GameCanvas.currentScreen = 2;
				ImageAssets.freeImages();
				MiniGameScreen.resume();
			break;
			case 3:
				GameCanvas.currentScreen = 3;
				ImageAssets.freeImages();
				GameScreen.resume();
			break;
			case 4:
				GameCanvas.currentScreen = 5;
				ImageAssets.freeImages();
				MeterScene.resume();
			break;
			default:
			//nada
		}
	}
	
	// ESTADIST	0: facil 	1: normal 	2 dificil
	public static void initDifficultyStore(){
		try {
			// Abre registro y cargarlo si está creado
			RecordStore rs = RecordStore.openRecordStore("difficulty_state", true);

			
			//Revisa si está vacio
			if (rs.getNumRecords() == 0) {
				// The default is written only when the store is empty.
				rs.addRecord(new byte[]{1}, 0, 1); //1 es el valor por default (normal)
			}
			
			// Cierra registro
			rs.closeRecordStore();
		} catch (Exception e) {
		}
	}
	
	public static void resetDifficulty(){
		trialMode = false;
		try {
			// Open if record store already exists
			RecordStore rs = RecordStore.openRecordStore("difficulty_state", true);
			// And save
			rs.setRecord(1, new byte[]{1}, 0, 1);
			// Close
			rs.closeRecordStore();
			
			System.out.println("RESETEO DE DIFICULTAR");
		} catch (Exception e) {
   			System.out.println("ERROR AL RESET DIFICULTAD");
		}
	}
	
	public static int getDifficulty(){
		byte difficulty = -1;
		try {
			// Open if record store already exists
			RecordStore rs = RecordStore.openRecordStore("difficulty_state", true);

			difficulty = rs.getRecord(1)[0];

			// Cierra registro
			rs.closeRecordStore();

		} catch (Exception e) {
		}
		// -1 means the record could not be read.
		return difficulty;
	}
	
	public static void setDifficulty(byte difficulty){
		try {
			// Open if there's already a record, get it
			RecordStore rs = RecordStore.openRecordStore("difficulty_state", false);

			// And save
			rs.setRecord(1, new byte[]{difficulty}, 0, 1);


			// Close
			rs.closeRecordStore();
			
			System.out.println("Añadida la dificultad: " + (difficulty));

		} catch (Exception e) {
			System.out.println("Set Difficulty Error");

		}
	}
}
