import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {
    // Instancia usada para cargar los recursos de audio
    private static SoundPlayer instance = new SoundPlayer();
    public static boolean ready = false;
    // player: instancia de reproducción MIDI activa
    public static Player player = null;
    // volume: control de volumen para el reproductor
    private static VolumeControl volume;
    // stream: stream de entrada para cargar recursos de audio
    private static InputStream stream;
    // Nivel de volumen seleccionado (0-3)
    public static int volumeLevel = 1;
    // nivel de volumen como porcentaje
    private static byte volumeValue = 50;

    public static boolean playing = false;

    static byte currentTrack = 0;

    public static boolean looping = false;

    // Elección del jugador (pantallas 22 y 35): con false no suena ninguna pista
    public static boolean musicOn = false;

    // Aplica la elección del jugador y pone la pista de la pantalla actual
    public static void startMusic() {
        ready = musicOn;
        updateMusic();
    }

    // Llamado en cada frame de los menús: vuelve a poner la pista si la música está activada
    public static void refreshMusic() {
        if (musicOn) startMusic();
    }

    public static void updateMusic() { // Cambiar la cancion
        if (ready) {
            // On screens 2 to 5 the game track is used. Without looping it plays once. With
            // looping, tracks 2 and 4 play once when silent, and any other track is replaced by
            // track 3 in a loop.
            if (GameCanvas.currentScreen == 2 || GameCanvas.currentScreen == 4 ||
                GameCanvas.currentScreen == 3 || GameCanvas.currentScreen == 5) {
                if (!looping) startPlayback(currentTrack, false);
                else {
                    // Asegurar que exista un player cargado
                    if (player == null) loadSong(currentTrack);
                    // Si no suena nada: pistas 2 y 4 una vez; si no, pista 3 en loop
                    if (!playing) {
                        if (currentTrack == 4 || currentTrack == 2) startPlayback(currentTrack, false);
                        else {
                            if (currentTrack != 3) {
                                currentTrack = 3;
                                loadSong(currentTrack);
                            }
                            startPlayback(currentTrack, true);
                        }
                    }
                }
            } else {
                // On every other screen track 1 loops, and it is reloaded from the start whenever
                // it is not playing.
                currentTrack = 1;
                // Cargar la pista por defecto si no hay player cargado
                if (player == null) loadSong((byte) 1);
                // Recargar e iniciar la pista 1 en loop
                if (!playing && player != null) {
                    loadSong((byte) 1);
                    startPlayback(currentTrack, true); // true para loop infinito
                }
            }
        }
    }

    private static void startPlayback(byte track, boolean loop) {
        // Track 0 means no song (set by stopMusic), so nothing plays until loadSong picks a track.
        // With no player, this call only loads one, and playback starts on a later call.
        if (currentTrack == 0 || !ready) return; // No hacer nada si no hay canción
        if (player == null) { loadSong(track); return; }
        try {
            if (player.getState() == Player.UNREALIZED) {
                player.realize();
                volume = (VolumeControl)player.getControl("VolumeControl");
                // Volume levels 0..3 map to 25, 50, 75 and 100 percent; any other level keeps the
                // previous percentage.
                if(volumeLevel == 0) volumeValue = 25; else if(volumeLevel == 1) volumeValue = 50; else if(volumeLevel == 2) volumeValue = 75; else if(volumeLevel == 3) volumeValue = 100;
                volume.setLevel(volumeValue);
                player.prefetch();
            }
            // Start only works from PREFETCHED, so a player that is already started is left as it
            // is. A loop count of -1 repeats forever.
            if (player.getState() == Player.PREFETCHED) {
                if(loop) player.setLoopCount(-1); // Loop infinito
                player.start();
                playing = true;
                volume.setLevel(volumeValue);
            }
        } catch(Exception e) {System.out.println("Error en el Start Music");}
    }

    public static void loadSong(byte song) { 
        if (ready) {
            try {
                currentTrack = song;
                instance = null;
                instance = new SoundPlayer();
                // The old player is stopped and closed before a new one is made, so only one
                // player exists. Track 0 or an unknown number leaves player null.
                if (player!=null) {
                    player.stop();
                    player.close();
                    player = null;
                }
                if (currentTrack!=0) {
                    switch (song) {
                    case 1: stream = instance.getClass().getResourceAsStream("/mainmenu.mid"); player = Manager.createPlayer(stream, "audio/midi"); break;
                    case 2: stream = instance.getClass().getResourceAsStream("/semaforo.mid"); player = Manager.createPlayer(stream, "audio/midi"); break;
                    case 3: stream = instance.getClass().getResourceAsStream("/playing.mid"); player = Manager.createPlayer(stream, "audio/midi"); break;
                    case 4: stream = instance.getClass().getResourceAsStream("/finish.mid"); player = Manager.createPlayer(stream, "audio/midi"); break;
                    case 5: stream = instance.getClass().getResourceAsStream("/gameover.mid"); player = Manager.createPlayer(stream, "audio/midi"); break;
                    case 6: stream = instance.getClass().getResourceAsStream("/levelwin.mid"); player = Manager.createPlayer(stream, "audio/midi"); break;
                    case 7: stream = instance.getClass().getResourceAsStream("/ending.mid"); player = Manager.createPlayer(stream, "audio/midi"); break;
                    case 8: stream = instance.getClass().getResourceAsStream("/pantano.mid"); player = Manager.createPlayer(stream, "audio/midi"); break;
                    }
                }
            } catch (Exception e) {
                System.out.println("Error cargando cancion: "+song);
            }
        }
    }

    public static void stopMusic(){ 
        if(ready){
            try{
                if(player != null){
                    player.stop();
                    player.close();
                    player = null;
                }
                playing = false;
                currentTrack = 0;
                System.gc();
            }catch(Exception e){e.printStackTrace();}
        }
    }

    public static void applyVolume() {
        if(volumeLevel == 0) { volumeValue = 25; }
        else if(volumeLevel == 1) { volumeValue = 50; }
        else if(volumeLevel == 2) { volumeValue = 75; }
        else if(volumeLevel == 3) { volumeValue = 100; }
        // An unrealized player has no volume control yet; startPlayback sets the volume when it
        // realizes it.
        if(player != null && player.getState() != Player.UNREALIZED) {
            volume = (VolumeControl)player.getControl("VolumeControl");
            volume.setLevel(volumeValue);
        }
    }

    public static void pauseMusic(){
        // Screen 35 can stop the music even when ready is false. Stopping keeps the player loaded
        // so it can start again.
        if((ready || GameCanvas.currentScreen == 35)){
            try{
                if(player != null){
                    player.stop();
                    playing = false;
                }
            }catch(Exception exception){}
        }
    }
}
