/**
 * The game's texts. Each array is indexed [entry][language] (or [language]), the language being
 * Layout.language: 0 English, 1 Spanish, 2 Brazilian Portuguese, 3 Bengali, 4 Arabic.
 */
public final class StringTable {
    // Screen 22
    public static final String[] soundPromptTitles = {"ENABLE SOUND?", "¿ACTIVAR SONIDO?", "ATIVAR SOM?", "শব্দ চালু করবেন?", "تشغيل الصوت؟"};

    /**
     * Two answers for the yes/no prompts, row 0 the negative and row 1 the positive, so an answer
     * index of 0 or 1 picks the row and Layout.language (0..4) picks the column; for example,
     * choiceTexts[1][2] is "SIM". Each row holds exactly five entries, so any language index
     * outside 0..4 throws an ArrayIndexOutOfBoundsException.
     */
    public static final String[][] choiceTexts = {
        {"NO", "NO", "NÃO", "না", "لا"},
        {"YES", "SÍ", "SIM", "হ্যাঁ", "نعم"}
    };

    // Screen 25: the five icons, from left to right
    public static final String[][] mainMenuTexts = {
        {"EXIT", "SALIR", "SAIR", "প্রস্থান", "خروج"},
        {"CAREER", "CARRERA", "CARREIRA", "ক্যারিয়ার", "المسيرة"},
        {"TOURNAMENT", "TORNEO", "TORNEIO", "টুর্নামেন্ট", "البطولة"},
        {"ABOUT", "ACERCA DE", "SOBRE", "সম্পর্কে", "حول اللعبة"},
        {"OPTIONS", "OPCIONES", "OPÇÕES", "বিকল্প", "الخيارات"}
    };

    // Screen 31: title and rows
    public static final String[][] optionMenuTexts = {
        {"OPTIONS", "OPCIONES", "OPÇÕES", "বিকল্প", "الخيارات"},
        {"SOUND", "SONIDO", "SOM", "শব্দ", "الصوت"},
        {"LANGUAGE", "IDIOMA", "IDIOMA", "ভাষা", "اللغة"},
        {"ERASE DATA", "BORRAR DATOS", "APAGAR DADOS", "তথ্য মুছুন", "مسح البيانات"}
    };

    // Screen 23: the five languages, then the title
    public static final String[][] languageTexts = {
        {"ENGLISH", "INGLÉS", "INGLÊS", "ইংরেজি", "الإنجليزية"},
        {"SPANISH", "ESPAÑOL", "ESPANHOL", "স্প্যানিশ", "الإسبانية"},
        {"PORTUGUESE (BRAZIL)", "PORTUGUÉS (BRASIL)", "PORTUGUÊS (BRASIL)", "পর্তুগিজ (ব্রাজিল)", "البرتغالية (البرازيل)"},
        {"BENGALI", "BENGALÍ", "BENGALI", "বাংলা", "البنغالية"},
        {"ARABIC", "ÁRABE", "ÁRABE", "আরবি", "العربية"},
        {"LANGUAGE", "IDIOMA", "IDIOMA", "ভাষা", "اللغة"}
    };

    // Screen 26 title and its four events, then the title of screen 27
    public static final String[][] modeTexts = {
        {"CAREER", "CARRERA", "CARREIRA", "ক্যারিয়ার", "المسيرة"},
        {"SPEED SKATING", "PATINAJE", "PATINAÇÃO", "স্পিড স্কেটিং", "التزلج السريع"},
        {"MOGUL", "MOGUL", "MOGUL", "মোগল", "موغل"},
        {"LUGE", "LUGE", "LUGE", "লুজ", "الزحلقة"},
        {"SKI JUMPING", "SALTO DE ESQUÍ", "SALTO DE ESQUI", "স্কি জাম্পিং", "القفز بالتزلج"},
        {"TOURNAMENT", "TORNEO", "TORNEIO", "টুর্নামেন্ট", "البطولة"}
    };

    // Screen 29 with keys: slalom, speed skating, mogul, luge, ski jumping, then the title
    public static final String[][] keyHelpTexts = {
        {"Steer with LEFT and RIGHT (4 and 6) and pass between the two flags of each gate. Avoid the rocks.",
         "Gira con IZQUIERDA y DERECHA (4 y 6) y pasa entre las dos banderas de cada puerta. Evita las rocas.",
         "Vire com ESQUERDA e DIREITA (4 e 6) e passe entre as duas bandeiras de cada porta. Evite as pedras.",
         "বাম ও ডান (৪ ও ৬) দিয়ে দিক বদলান এবং প্রতিটি গেটের দুই পতাকার মাঝ দিয়ে যান। পাথর এড়িয়ে চলুন।",
         "وجّه باليسار واليمين (4 و6) ومرّ بين رايتي كل بوابة. تجنّب الصخور."},
        {"Press LEFT (4) to start the ring and again while the sweep is in the green part, then do the same with RIGHT (6). Keep alternating.",
         "Pulsa IZQUIERDA (4) para iniciar el anillo y otra vez cuando el barrido esté en la parte verde; luego lo mismo con DERECHA (6). Alterna siempre.",
         "Aperte ESQUERDA (4) para iniciar o anel e de novo quando a varredura estiver na parte verde; depois o mesmo com DIREITA (6). Sempre alterne.",
         "রিং শুরু করতে বাম (৪) চাপুন, সবুজ অংশে এলে আবার চাপুন; তারপর ডান (৬) দিয়ে একই করুন। পালা করে চালিয়ে যান।",
         "اضغط اليسار (4) لبدء الحلقة ثم اضغط مرة أخرى عندما يكون المؤشر في الجزء الأخضر، ثم افعل الشيء نفسه باليمين (6). بدّل دائمًا."},
        {"Press LEFT (4) or RIGHT (6) while the marker is in the green zone at that end. Then repeat the arrows with the direction keys in time.",
         "Pulsa IZQUIERDA (4) o DERECHA (6) cuando el marcador esté en la zona verde de ese lado. Después repite las flechas a tiempo.",
         "Aperte ESQUERDA (4) ou DIREITA (6) quando o marcador estiver na zona verde daquele lado. Depois repita as setas a tempo.",
         "চিহ্নটি সেই প্রান্তের সবুজ অংশে থাকলে বাম (৪) বা ডান (৬) চাপুন। তারপর সময়ের মধ্যে তীরগুলো আবার চাপুন।",
         "اضغط اليسار (4) أو اليمين (6) عندما يكون المؤشر في المنطقة الخضراء من تلك الجهة. ثم كرّر الأسهم في الوقت المحدد."},
        {"Hold LEFT (4) or RIGHT (6) to steer and keep the marker on the green band. Leaving the yellow band is a crash.",
         "Mantén IZQUIERDA (4) o DERECHA (6) para girar y deja el marcador en la franja verde. Salir de la amarilla es caída.",
         "Segure ESQUERDA (4) ou DIREITA (6) para virar e mantenha o marcador na faixa verde. Sair da amarela é queda.",
         "দিক বদলাতে বাম (৪) বা ডান (৬) চেপে ধরুন এবং চিহ্নটি সবুজ অংশে রাখুন। হলুদ অংশ ছাড়লে দুর্ঘটনা।",
         "اضغط مطولًا اليسار (4) أو اليمين (6) للتوجيه وأبقِ المؤشر على الشريط الأخضر. الخروج من الأصفر يعني السقوط."},
        {"Press FIRE (5) again and again to fill the gauge up to the yellow mark. In the air hold UP (2) and DOWN (8) to keep the needle on the orange band.",
         "Pulsa FUEGO (5) una y otra vez para llenar el indicador hasta la marca amarilla. En el aire usa ARRIBA (2) y ABAJO (8) para mantener la aguja en la franja naranja.",
         "Aperte FOGO (5) várias vezes para encher o medidor até a marca amarela. No ar use CIMA (2) e BAIXO (8) para manter a agulha na faixa laranja.",
         "হলুদ দাগ পর্যন্ত মিটার ভরতে বারবার ফায়ার (৫) চাপুন। বাতাসে কাঁটাটি কমলা অংশে রাখতে উপর (২) ও নিচ (৮) চেপে ধরুন।",
         "اضغط إطلاق (5) مرارًا لملء المقياس حتى العلامة الصفراء. في الهواء اضغط أعلى (2) وأسفل (8) لإبقاء المؤشر على الشريط البرتقالي."},
        {"HELP", "AYUDA", "AJUDA", "সাহায্য", "مساعدة"}
    };

    // Screen 29 with touch, in the same order
    public static final String[][] touchHelpTexts = {
        {"Touch the left or right half of the screen to steer and pass between the two flags of each gate. Avoid the rocks.",
         "Toca la mitad izquierda o derecha de la pantalla para girar y pasa entre las dos banderas de cada puerta. Evita las rocas.",
         "Toque a metade esquerda ou direita da tela para virar e passe entre as duas bandeiras de cada porta. Evite as pedras.",
         "দিক বদলাতে পর্দার বাম বা ডান অর্ধেক ছুঁয়ে দিন এবং প্রতিটি গেটের দুই পতাকার মাঝ দিয়ে যান। পাথর এড়িয়ে চলুন।",
         "المس النصف الأيسر أو الأيمن من الشاشة للتوجيه ومرّ بين رايتي كل بوابة. تجنّب الصخور."},
        {"Tap the left half to start the ring and again while the sweep is in the green part, then do the same on the right half. Keep alternating.",
         "Toca la mitad izquierda para iniciar el anillo y otra vez cuando el barrido esté en la parte verde; luego lo mismo en la derecha. Alterna siempre.",
         "Toque a metade esquerda para iniciar o anel e de novo quando a varredura estiver na parte verde; depois o mesmo na direita. Sempre alterne.",
         "রিং শুরু করতে বাম অর্ধেক ছুঁয়ে দিন, সবুজ অংশে এলে আবার ছুঁয়ে দিন; তারপর ডান অর্ধেকে একই করুন। পালা করে চালিয়ে যান।",
         "المس النصف الأيسر لبدء الحلقة ثم المسه مرة أخرى عندما يكون المؤشر في الجزء الأخضر، ثم افعل الشيء نفسه في النصف الأيمن. بدّل دائمًا."},
        {"Tap the left or right half while the marker is in the green zone at that end. Then repeat the arrows by tapping the top, bottom, left or right edge.",
         "Toca la mitad izquierda o derecha cuando el marcador esté en la zona verde de ese lado. Después repite las flechas tocando los bordes.",
         "Toque a metade esquerda ou direita quando o marcador estiver na zona verde daquele lado. Depois repita as setas tocando as bordas.",
         "চিহ্নটি সেই প্রান্তের সবুজ অংশে থাকলে বাম বা ডান অর্ধেক ছুঁয়ে দিন। তারপর পর্দার কিনারা ছুঁয়ে তীরগুলো আবার দিন।",
         "المس النصف الأيسر أو الأيمن عندما يكون المؤشر في المنطقة الخضراء من تلك الجهة. ثم كرّر الأسهم بلمس حواف الشاشة."},
        {"Hold the left or right half of the screen to steer and keep the marker on the green band. Leaving the yellow band is a crash.",
         "Mantén pulsada la mitad izquierda o derecha para girar y deja el marcador en la franja verde. Salir de la amarilla es caída.",
         "Segure a metade esquerda ou direita para virar e mantenha o marcador na faixa verde. Sair da amarela é queda.",
         "দিক বদলাতে পর্দার বাম বা ডান অর্ধেক চেপে ধরুন এবং চিহ্নটি সবুজ অংশে রাখুন। হলুদ অংশ ছাড়লে দুর্ঘটনা।",
         "المس مطولًا النصف الأيسر أو الأيمن للتوجيه وأبقِ المؤشر على الشريط الأخضر. الخروج من الأصفر يعني السقوط."},
        {"Tap again and again to fill the gauge up to the yellow mark. In the air hold the top or bottom half of the screen to keep the needle on the orange band.",
         "Toca una y otra vez para llenar el indicador hasta la marca amarilla. En el aire mantén la mitad superior o inferior para dejar la aguja en la franja naranja.",
         "Toque várias vezes para encher o medidor até a marca amarela. No ar segure a metade de cima ou de baixo para manter a agulha na faixa laranja.",
         "হলুদ দাগ পর্যন্ত মিটার ভরতে বারবার ছুঁয়ে দিন। বাতাসে কাঁটাটি কমলা অংশে রাখতে পর্দার উপরের বা নিচের অর্ধেক চেপে ধরুন।",
         "المس الشاشة مرارًا لملء المقياس حتى العلامة الصفراء. في الهواء المس مطولًا النصف العلوي أو السفلي لإبقاء المؤشر على الشريط البرتقالي."}
    };

    // Screen 28: title, the four levels, and the label of a locked level
    public static final String[][] levelTexts = {
        {"DIFFICULTY", "DIFICULTAD", "DIFICULDADE", "কঠিনতা", "الصعوبة"},
        {"EASY", "FÁCIL", "FÁCIL", "সহজ", "سهل"},
        {"NORMAL", "NORMAL", "NORMAL", "স্বাভাবিক", "عادي"},
        {"HARD", "DIFÍCIL", "DIFÍCIL", "কঠিন", "صعب"},
        {"NIGHTMARE", "PESADILLA", "PESADELO", "দুঃস্বপ্ন", "كابوس"},
        {"LOCKED", "BLOQUEADO", "BLOQUEADO", "বন্ধ", "مقفل"}
    };

    // Screen 32 title, and the question of screens 32, 39, 41 and 44
    public static final String[][] confirmTexts = {
        {"ERASE DATA", "BORRAR DATOS", "APAGAR DADOS", "তথ্য মুছুন", "مسح البيانات"},
        {"ARE YOU SURE?", "¿ESTÁS SEGURO?", "TEM CERTEZA?", "আপনি কি নিশ্চিত?", "هل أنت متأكد؟"}
    };

    // Screen 30
    public static final String[][] exitPromptTexts = {
        {"EXIT GAME?", "¿SALIR DEL JUEGO?", "SAIR DO JOGO?", "খেলা ছাড়বেন?", "الخروج من اللعبة؟"}
    };

    // Screens 36 (0-3), 37 (4-6) and 45 (7-9); 5 also on 38 and 40
    public static final String[][] afterEventTexts = {
        {"WHAT NEXT?", "¿Y AHORA?", "E AGORA?", "এরপর কী?", "ماذا بعد؟"},
        {"PLAY AGAIN", "JUGAR OTRA VEZ", "JOGAR DE NOVO", "আবার খেলুন", "العب مجددًا"},
        {"OTHER EVENT", "OTRA PRUEBA", "OUTRA PROVA", "অন্য খেলা", "مسابقة أخرى"},
        {"MAIN MENU", "MENÚ PRINCIPAL", "MENU PRINCIPAL", "প্রধান মেনু", "القائمة الرئيسية"},
        {"TOURNAMENT", "TORNEO", "TORNEIO", "টুর্নামেন্ট", "البطولة"},
        {"CONTINUE", "CONTINUAR", "CONTINUAR", "চালিয়ে যান", "متابعة"},
        {"MAIN MENU", "MENÚ PRINCIPAL", "MENU PRINCIPAL", "প্রধান মেনু", "القائمة الرئيسية"},
        {"TOURNAMENT OVER", "FIN DEL TORNEO", "FIM DO TORNEIO", "টুর্নামেন্ট শেষ", "انتهت البطولة"},
        {"You have unlocked a new difficulty level!", "¡Has desbloqueado un nuevo nivel de dificultad!", "Você desbloqueou um novo nível de dificuldade!", "আপনি একটি নতুন কঠিনতার স্তর খুলেছেন!", "لقد فتحت مستوى صعوبة جديدًا!"},
        {"Tournament complete. Well done!", "Torneo completado. ¡Bien hecho!", "Torneio concluído. Muito bem!", "টুর্নামেন্ট সম্পন্ন। খুব ভালো!", "اكتملت البطولة. أحسنت!"}
    };

    // Screens 38 and 39 (2 is not shown)
    public static final String[][] savedTournamentTexts = {
        {"SAVED TOURNAMENT", "TORNEO GUARDADO", "TORNEIO SALVO", "সংরক্ষিত টুর্নামেন্ট", "بطولة محفوظة"},
        {"A tournament is in progress", "Hay un torneo en curso", "Há um torneio em andamento", "একটি টুর্নামেন্ট চলছে", "هناك بطولة جارية"},
        {"", "", "", "", ""},
        {"NEW TOURNAMENT", "NUEVO TORNEO", "NOVO TORNEIO", "নতুন টুর্নামেন্ট", "بطولة جديدة"}
    };

    // Screen 40: rows 1 and 2
    public static final String[][] pauseMenuTexts = {
        {"SOUND", "SONIDO", "SOM", "শব্দ", "الصوت"},
        {"QUIT", "ABANDONAR", "DESISTIR", "ছেড়ে দিন", "انسحاب"}
    };

    // Screens 42 and 43
    public static final String[][] pickerTexts = {
        {"CHOOSE AVATAR", "ELIGE AVATAR", "ESCOLHA AVATAR", "অবতার বাছুন", "اختر شخصيتك"},
        {"YOUR CODE", "TU CÓDIGO", "SEU CÓDIGO", "আপনার কোড", "رمزك"}
    };

    // Screen 35
    public static final String[][] soundTexts = {
        {"SOUND", "SONIDO", "SOM", "শব্দ", "الصوت"},
        {"MUSIC", "MÚSICA", "MÚSICA", "সঙ্গীত", "الموسيقى"}
    };

    // Results: 0 banner, 3 score in every event; 1, 2 skating; 4, 5, 2 slalom; 6, 7 mogul;
    // 8, 9 ski jumping; 10 luge
    public static final String[][] resultTexts = {
        {"FINISH!", "¡META!", "CHEGADA!", "শেষ!", "النهاية!"},
        {"HITS: ", "ACIERTOS: ", "ACERTOS: ", "সঠিক: ", "الإصابات: "},
        {"BEST STREAK: ", "MEJOR RACHA: ", "MELHOR SÉRIE: ", "সেরা ধারা: ", "أفضل سلسلة: "},
        {"SCORE: ", "PUNTOS: ", "PONTOS: ", "স্কোর: ", "النتيجة: "},
        {"GATES: ", "PUERTAS: ", "PORTAS: ", "গেট: ", "البوابات: "},
        {"MISSED: ", "FALLOS: ", "ERROS: ", "ফসকেছে: ", "الأخطاء: "},
        {"TIMING: ", "RITMO: ", "RITMO: ", "টাইমিং: ", "التوقيت: "},
        {"TRICKS: ", "TRUCOS: ", "MANOBRAS: ", "কৌশল: ", "الحركات: "},
        {"JUMP: ", "SALTO: ", "SALTO: ", "লাফ: ", "القفزة: "},
        {"BALANCE %: ", "EQUILIBRIO %: ", "EQUILÍBRIO %: ", "ভারসাম্য %: ", "التوازن %: "},
        {"TOP SPEED: ", "VEL. MÁXIMA: ", "VEL. MÁXIMA: ", "সর্বোচ্চ গতি: ", "أقصى سرعة: "}
    };

    // In-game lines: 4 the skating streak, 5 the ski jumping pump hint (0-3 are not shown)
    public static final String[][] hudTexts = {
        {"", "", "", "", ""},
        {"", "", "", "", ""},
        {"", "", "", "", ""},
        {"", "", "", "", ""},
        {"STREAK x", "RACHA x", "SÉRIE x", "ধারা x", "سلسلة x"},
        {"PUMP!", "¡IMPULSA!", "IMPULSIONE!", "জোরে চাপুন!", "ادفع!"}
    };

    // Speed unit of the luge
    public static final String[] unitNames = {" km/h", " km/h", " km/h", " কিমি/ঘণ্টা", " كم/س"};

    // Characters of the name code on screen 43
    public static final char[] codeChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
        'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R',
        'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
}
