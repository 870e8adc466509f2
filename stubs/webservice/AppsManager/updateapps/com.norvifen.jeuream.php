[2,com.norvifen.jeuream,1]
