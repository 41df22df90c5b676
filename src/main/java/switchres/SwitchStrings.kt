package switchres

typealias SwitchStrings = com.sybevik.R.string
